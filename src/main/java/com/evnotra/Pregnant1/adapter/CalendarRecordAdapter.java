package com.evnotra.Pregnant1.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotra.Pregnant1.activity.OvulationTakePicActivity;
import com.evnotra.Pregnant1.db.Calendar;

import java.util.List;

import org.json.JSONObject;

/**
 * The list of one calendar day: the pregnancy part, the symptoms and the other records, one row
 * each, all bound to the same day record.
 */
public class CalendarRecordAdapter extends BaseAdapter {

    private static final int ROW_PREGNANT = 0;
    private static final int ROW_SYMPTOM = 1;
    private static final int ROW_OTHER = 2;
    private static final int ROW_COUNT = 3;

    private FragmentActivity activity;
    private PregnantCalendarHelper pregnantHelper;
    private SymptomItemAdapter symptomAdapter;
    private CalendarOtherItemAdapter otherAdapter;

    private Calendar calendar;

    public CalendarRecordAdapter(FragmentActivity activity) {
        this.activity = activity;
        pregnantHelper = new PregnantCalendarHelper(activity, this);
        symptomAdapter = new SymptomItemAdapter(activity);
        otherAdapter = new CalendarOtherItemAdapter(activity);
    }

    /**
     * Shows this day record in every row.
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return calendar == null ? 0 : ROW_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return calendar;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ROW_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (position) {
            case ROW_PREGNANT:
                return pregnantHelper.getView(calendar, convertView, parent);
            case ROW_SYMPTOM:
                return symptomAdapter.bindView(calendar, convertView, parent);
            case ROW_OTHER:
            default:
                return otherAdapter.bindView(calendar, convertView, parent);
        }
    }

    /**
     * Tells that the change asked for does not fit a normal cycle.
     */
    public void showUnreasonableDialog() {
        CalendarUtil.showIrregularWarning(activity);
    }

    /**
     * Uploads the changes of the day records (see CalendarUtil.uploadMenses). With reload the day
     * is read again once the server has taken them, for when a record other than the shown one
     * changed.
     */
    public void sendRequest(Calendar calendar, List<Calendar> calendars, final boolean reload,
                            final Runnable runOnSuccess, JSONObject... params) {
        CalendarUtil.uploadMenses(activity, calendar, calendars, new Runnable() {
            @Override
            public void run() {
                if (runOnSuccess != null) {
                    runOnSuccess.run();
                }
                if (reload) {
                    pregnantHelper.sendReloadBroadcast();
                }
            }
        }, params);
    }

    /**
     * Opens the camera screen for a photo of the day's pregnancy test.
     */
    public void setTakePhoto(boolean takePhoto) {
        if (takePhoto) {
            activity.startActivity(new Intent(activity, OvulationTakePicActivity.class));
        }
    }
}
