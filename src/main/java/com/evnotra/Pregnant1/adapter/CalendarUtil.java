/*
 * Static helpers for a month calendar and for menstrual records. The two date methods return lists
 * of date4j DateTime values: one holds only the days of a month, and the other pads the month with
 * days from the months before and after so it fills whole weeks from a chosen first weekday, and
 * can also fill exactly six weeks. uploadMenses sends JSON records with an HTTP PUT. When the
 * request task reports success, it writes the given calendars to the local database, then runs the
 * caller's callback and sends a broadcast. showIrregularWarning shows a notice dialog with one
 * button.
 */
package com.evnotra.Pregnant1.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.DefaultStringCallBack;
import com.evnotra.Pregnant1.https.CrazyHttpClient;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.HttpRequestTask;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarUtil {

    /**
     * Returns the dates of the month in order from the 1st. month is 1-based, as date4j expects,
     * so month 2 of 2024 gives 29 entries.
     */
    public static ArrayList<DateTime> getMonthDays(int month, int year) {

        ArrayList<DateTime> days = new ArrayList<DateTime>();
        DateTime month1stDay = DateTime.forDateOnly(year, month, 1);
        int numDays = month1stDay.getNumDaysInMonth();
        for (int i = 0; i < numDays; ++i) {
            days.add(month1stDay.plusDays(i));
        }
        return days;
    }

    /**
     * Builds the cells of a month grid as a whole number of weeks. weekstart uses date4j weekday
     * numbers, 1 for Sunday through 7 for Saturday, and sets which day fills the first column.
     */
    public static ArrayList<DateTime> getMonthGridDays(int month, int year, int weekstart, boolean exactlyRow6) {
        ArrayList<DateTime> days = new ArrayList<DateTime>();

        DateTime month1stDay = DateTime.forDateOnly(year, month, 1);
        DateTime month1stDayMore = month1stDay.getEndOfMonth().truncate(DateTime.Unit.DAY);

        final int offset = weekstart;

        // add to-be-hide-days at prev month
        {
            int month1stWeekDay = month1stDay.getWeekDay();
            // Adding 7 when the 1st falls before weekstart keeps the step-back count positive. For
            // example, weekstart 2 (Monday) with a Sunday 1st (1) gives 8, so the loop steps back
            // 6, 5 and so on down to 1 day, which adds six leading days.
            if (month1stWeekDay < offset) {month1stWeekDay += 7;}
            for (int i = month1stWeekDay; i > 0; --i) {
                DateTime d = month1stDay.minusDays(i - offset);
                // The loop stops when the offset reaches zero, which is the 1st itself; the next
                // block adds that day. With weekstart 1 and a Wednesday 1st (4), the days 3, 2 and
                // 1 before it are added.
                if (!d.lt(month1stDay)) {break;}
                days.add(d);
            }
        }

        // add current month
        {
            // getDay of the last day of the month equals the number of days in the month.
            for (int i = 0; i < month1stDayMore.getDay(); ++i) {
                days.add(month1stDay.plusDays(i));
            }
        }

        // add to-be-hide-days at next month
        {
            // The last column is the weekday just before weekstart. When weeks start on Sunday,
            // this wraps from 0 to 7 (Saturday).
            int weekEnd = offset - 1;
            if (weekEnd == 0) {weekEnd = 7;}
            Integer month1stDaMorelWeekDay = month1stDayMore.getWeekDay();
            if (month1stDaMorelWeekDay != weekEnd) {
                // Adds the days after the month's end up to and including the first one that falls
                // in the last column. Nothing is added when the month already ends in that column.
                for (int i = 1; ; ++i) {
                    DateTime d = month1stDayMore.plusDays(i);
                    days.add(d);
                    if (d.getWeekDay() == weekEnd) {break;}
                }
            }
        }

        // add empty days if necessary for row6
        if (exactlyRow6) {
            int numDays = days.size();
            // At this point the list holds whole weeks, so this tops it up to 42 cells: 35 days (5
            // rows) get 7 more, 28 days get 14, and 42 days get none.
            int row6numDays = (6 - (numDays / 7)) * 7;
            DateTime lastDay = days.get(numDays - 1);
            for (int i = 1; i <= row6numDays; ++i) {
                days.add(lastDay.plusDays(i));
            }
        }

        return days;
    }

    public static void uploadMenses(final FragmentActivity activity, final Calendar calendar,
                                    final List<Calendar> calendars, final Runnable runOnSuccess, JSONObject... params) {
        DefineProgressDialog progressDialog = DialogUtil.createProgressDialog(activity, null);
        final RecordDbManager dbManager = RecordDbManager.getInstance(activity);
        ArrayMap<String, String> ps = new ArrayMap<String, String>(1);
        JSONArray array = new JSONArray();
        // Null entries are skipped. If no non-null params are given, the request still sends an
        // empty JSON array under the key params.
        for (JSONObject param : params) {
            if (param != null) {array.put(param);}
        }
        Logger2.debug("test", "put json:" + array.toString());
        ps.put("params", array.toString());
        final ArrayMap<String, String> finalPs = ps;
        new HttpRequestTask(progressDialog).execute(activity, new DefaultStringCallBack() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger2.debug("test", "success");
                // The local records are written only after the request succeeds, and before the
                // application update, the callback and the broadcast, so each of those later steps
                // follows the database writes.
                if (calendar != null) {
                    dbManager.updateCalendarForSync(calendar);
                }
                if (calendars != null) {
                    dbManager.updateCalendarsAndMark(calendars);
                }
                CrazyApplication.getInstance().updatePoMenses();
                if (runOnSuccess != null) {runOnSuccess.run();}
                activity.sendBroadcast(new Intent("com.evnotra.Pregnant1.pregnantstatue"));
            }

            @Override
            public String requestHttp() {
                CrazyHttpClient httpClient = HttpClientProvider.getClient(activity);
                return httpClient.doPut(ApiUrls.MENSES_RECORD, finalPs);
            }
        });
    }

    /**
     * Warns that the entered record does not fit a normal physiological pattern. The single
     * confirm button only dismisses the dialog.
     */
    public static void showIrregularWarning(final FragmentActivity activity) {
        final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance();
        dialog.setDialogTitle("造造提示");
        dialog.setDialogMessage("该操作不符合正常生理规律，请确认后再重新记录～");
        dialog.setCartoonPic(1);
        dialog.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
            @Override
            public void onComfirmed(Fragment fragment) {
                dialog.dismiss();
            }
        });
        CommonUtils.showDialog(activity, dialog,"sex_man");
    }
}
