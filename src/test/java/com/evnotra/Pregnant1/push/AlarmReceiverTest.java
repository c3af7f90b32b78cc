/*
 * Drives the app's alarm broadcast receiver under Robolectric and checks which reminder
 * notifications it posts for each task id. The outcome depends on switches in shared preferences
 * and on records in the signed-in user's database. setUp signs in a new uid, so every test starts
 * with an empty database. The helpers write a preference, send the alarm broadcast and idle the
 * main looper so the receiver has run, then read back the notification posted under an id. Some
 * tests schedule or cancel alarms through ReminderAlarmUtil and inspect the shadow AlarmManager.
 */
package com.evnotra.Pregnant1.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.SparseArray;

import com.evnotra.Pregnant1.db.Bscan;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.db.Todo;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.ReminderAlarmUtil;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /** Each test signs in as its own user, so it gets a database of its own. */
    private static int lastUid = 9100;
    private Application app;
    private NotificationManager nm;
    private RecordDbManager db;
    private int today;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        User user = new User();
        // The counter is incremented before use, so the first test signs in as 9101, the next as
        // 9102, and so on.
        user.uid = ++lastUid;
        new SharedPreferencesUtil(app).saveUser(user);
        db = RecordDbManager.getInstance(app);
        // Start of the current day in seconds; tests place records relative to it in steps of
        // 86400.
        today = DateUtils.getDayStartSecondsOf(DateUtils.today());
    }

    private void setting(String key, boolean on) {
        // commit() writes synchronously, so the receiver sees the value when the next broadcast is
        // handled.
        prefs().edit().putBoolean(key, on).commit();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The alarm broadcast as ReminderAlarmUtil schedules it. */
    private void fire(int taskId) {
        app.sendBroadcast(new Intent("com.evnotra.Pregnant1.push.alarm_action")
                .putExtra("title", "该记录啦").putExtra("content", "造造提醒").putExtra("TaskID", taskId));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver, and
        // anything it posts, before the test looks for notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted(int id) {
        // Returns null when nothing is posted under that id, which the tests use to show a
        // reminder was suppressed.
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void scheduledSignInReminderIsPostedWhenItsAlarmGoesOff() throws Exception {
        setting("sign_in_remind_on", true);
        ReminderAlarmUtil.setSignInAlarm(app, false);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The sign-in alarm repeats daily; the interval is in milliseconds.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Sending the scheduled PendingIntent delivers the broadcast with the extras
        // ReminderAlarmUtil put into it, rather than the hand-built one from fire().
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = posted(13033);
        assertEquals("造造提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("妈妈，快来认领小蝌蚪", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void signInReminderSwitchedOffCancelsItsAlarmAndPostsNothing() {
        ReminderAlarmUtil.setSignInAlarm(app, false);
        // The switch goes off after the alarm is set, so the receiver must notice this when the
        // alarm fires and remove the alarm itself.
        setting("sign_in_remind_on", false);
        fire(13033);
        assertNull(posted(13033));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void signInReminderSwitchedOffInALaterProcessCancelsItsAlarm() {
        ReminderAlarmUtil.setSignInAlarm(app, false);
        // a new process: only the system still holds the alarm's PendingIntent
        ReflectionHelpers.<SparseArray<?>>getStaticField(ReminderAlarmUtil.class, "pendingIntents").clear();
        ReminderAlarmUtil.setSignInAlarm(app, true);
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void temperatureReminderOnlyWhenSwitchedOnAndNotMeasuredToday() {
        // the device's date a day behind the app's zone, whose today the chart files the temperature under
        TimeZone kept = TimeZone.getDefault();
        // Etc/GMT+12 is UTC-12 and Etc/GMT-14 is UTC+14, 26 hours apart, so the device's date is
        // always earlier than the app's.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        new SharedPreferencesUtil(app).setDefaultTimeZoneId("Etc/GMT-14");
        // Clearing the cached zone makes DateUtils read the app zone again; the finally block
        // clears it once more after the device zone is restored.
        ReflectionHelpers.setStaticField(DateUtils.class, "timeZone", null);
        try {
            fire(12003);
            assertNull(posted(12003));
            setting("temperature_remind_on", true);
            fire(12003);
            assertNotNull(posted(12003));
            // Removes the earlier reminder so the next null check reflects only the following
            // fire.
            nm.cancelAll();
            // Saved under the app-zone day start, the day the receiver must treat as measured.
            db.saveTemperature(DateUtils.getDayStartSecondsOf(DateUtils.today()), 36.6);
            fire(12003);
            assertNull(posted(12003));
        } finally {
            TimeZone.setDefault(kept);
            ReflectionHelpers.setStaticField(DateUtils.class, "timeZone", null);
        }
    }

    @Test
    public void bscanReminderOnlyWhenScansExistButNoneToday() {
        setting("bscan_remind_on", true);
        fire(12005);
        // With no scans at all there is nothing to remind about.
        assertNull(posted(12005));
        db.updateBscan(bscan(today - 2 * 86400));
        fire(12005);
        assertNotNull(posted(12005));
        nm.cancelAll();
        // One hour after today's start is a scan today, which silences the reminder.
        db.updateBscan(bscan(today + 3600));
        fire(12005);
        assertNull(posted(12005));
    }

    private Bscan bscan(int date) {
        Bscan b = new Bscan();
        b.setDate(date);
        b.setLocation("左");
        return b;
    }

    @Test
    public void weightReminderOnlyOnTheChosenWeekdays() {
        int weekDay = DateUtils.now().getWeekDay();
        // weekDay % 7 + 1 is a different digit from today's, e.g. 3 gives 4 and 7 gives 1; the
        // second setting concatenates both digits, such as "34".
        prefs().edit().putString("weight_remind_days", String.valueOf(weekDay % 7 + 1)).commit();
        fire(12100);
        assertNull(posted(12100));
        prefs().edit().putString("weight_remind_days", "" + weekDay + (weekDay % 7 + 1)).commit();
        fire(12100);
        assertNotNull(posted(12100));
    }

    @Test
    public void testStripReminderOnlyInTheOvulationWindowWithItsSettingOn() {
        setting("dipstick_remind_on", true);
        fire(12004);
        // size() counts every posted notification, not only the one under 12004.
        assertEquals(0, shadowOf(nm).size());
        // A period start 14 days back puts today in the window the receiver reminds in; without it
        // nothing is posted.
        Calendar period = new Calendar(today - 14 * 86400);
        period.setPeriodStart(1);
        db.updateCalendar(period);
        fire(12004);
        assertEquals(1, shadowOf(nm).size());
        nm.cancelAll();
        setting("dipstick_remind_on", false);
        fire(12004);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void aTodoReminderReplacesTheEarlierTodoNotifications() {
        fire(12016);
        fire(12017);
        assertNull(posted(12016));
        assertNotNull(posted(12017));
    }

    @Test
    public void aClockReminderLeavesTheTodoNotificationStanding() {
        fire(12016);
        // the alarm of the user's own clock reminder with id 2
        fire(2);
        assertNotNull(posted(12016));
        assertNotNull(posted(2));
    }

    @Test
    public void rescheduledTodosSetTheAlarmsOfTheOnesSwitchedOn() {
        Todo todo = new Todo("todo-1");
        todo.setTitle("复查");
        todo.setType("time");
        int at = DateUtils.getNowTimestamp() + 3600;
        todo.setValue(String.valueOf(at));
        todo.setDerail(1);
        db.insertTodo(todo);
        ReminderAlarmUtil.rescheduleTodos(app);
        assertEquals(at * 1000L, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().triggerAtTime);
    }
}
