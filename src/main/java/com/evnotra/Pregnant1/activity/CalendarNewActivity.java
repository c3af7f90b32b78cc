/*
 * Shows one day's records under a header line for that day. The date comes from the time extra, or
 * is today. loadDay asks RecordDbManager for the day's calendar and PregnancyStageManager for the
 * stage, cycle day and pregnancy week, then hands the calendar to the list adapter. Two broadcast
 * actions, registered for the activity's lifetime, rerun loadDay.
 */
package com.evnotra.Pregnant1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.adapter.CalendarRecordAdapter;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.PregnancyStage;
import com.evnotra.Pregnant1.entity.ProStage;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;

import hirondelle.date4j.DateTime;

/**
 * 月经日历: one day's records. The day is the extra "time" (epoch seconds), today without it.
 * The adapters' ReloadData broadcast, and CalendarUtil's pregnancy-status one, read the day again.
 */
public class CalendarNewActivity extends BaseFragmentActivity {

    public static final String ACTION_RELOAD = "com.evnotra.Pregnant1.activity.CalendarNewActivity.ReloadData";

    private DateTime date;
    private TextView tvDay;
    private CalendarRecordAdapter adapter;

    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDay();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_calendar_new);
        int time = getIntent().getIntExtra("time", 0);
        // A missing or non-positive time means today; a given time is stripped to its date, so an
        // evening timestamp becomes that calendar day.
        date = time > 0 ? DateUtils.toDateOnly(DateUtils.fromSeconds(time)) : DateUtils.today();
        initUI();
        IntentFilter filter = new IntentFilter(ACTION_RELOAD);
        filter.addAction("com.evnotra.Pregnant1.pregnantstatue");
        // Registered on the context rather than through LocalBroadcastManager, so senders must use
        // a normal sendBroadcast for it to arrive.
        registerReceiver(reloadReceiver, filter);
        loadDay();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(getString(R.string.calendar_title));
        tvDay = (TextView) findViewById(R.id.tv_calendar_day);
        adapter = new CalendarRecordAdapter(this);
        ((ListView) findViewById(R.id.lv_calendar_record)).setAdapter(adapter);
    }

    private void loadDay() {
        // Every lookup below uses this same day-start value in seconds, so the header and the
        // records describe one day.
        int day = DateUtils.getDayStartSecondsOf(date);
        PregnancyStageManager stages = PregnancyStageManager.getInstance();
        Calendar calendar = RecordDbManager.getInstance(this).getCalendarForDate(day);
        PregnancyStage stage = stages.getPregnancyStageOf(day);
        // True when the date falls between the stage's record date and end date, with both ends
        // included; with no stage it is false.
        calendar.isBetweenPregnancyRecordAndPregnEndDate = stage != null
                && !date.lt(stage.recordDate) && !date.gt(stage.endDate);

        String text = DateUtils.formatYmdOf(date);
        ProStage proStage = stages.getProStage(day);
        // Pregnancy shows the week text. Otherwise the cycle day appears only when it is positive,
        // and the period label is added in the menstrual stage. Example: day 3 in the period stage
        // reads the date, then 周期第3天, then 月经期.
        if (proStage == ProStage.HuaiYun) {
            text += "  " + stages.getPregnancyWeekText(day);
        } else if (stages.getCycleDay(day) > 0) {
            text += "  周期第" + stages.getCycleDay(day) + "天";
            if (proStage == ProStage.YueJin) {
                text += "  月经期";
            }
        }
        tvDay.setText(text);
        adapter.setCalendar(calendar);
    }
}
