package com.evnotra.Pregnant1.utils;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.SignInActivity;
import com.evnotra.Pregnant1.activity.WeightChartActivity;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.db.Todo;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.sync.NewSyncService;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 闹铃工具类
 */
public class ReminderAlarmUtil {

    public static final String TAG = ReminderAlarmUtil.class.getName();

    public static final Long FIVE_MINUTES_MS = 300000L;    // 5分钟

    /**
     * Built once at class load from the application instance and shared by the notification and
     * time helpers; scheduleAlarmById builds its own from ctx.
     */
    static SharedPreferencesUtil prefs = new SharedPreferencesUtil(CrazyApplication.getInstance());

    /**
     * 效果:1.声音(可选)2.震动(可选)3.闪灯
     */

    public static void showNotification(Context context, String content, String title) {
        // Id 0 makes showNotificationWithId pick a time-based id, so these notifications usually
        // don't replace one another.
        showNotificationWithId(context, content, title, 0);
    }

    public static void showNotificationWithId(Context context, String content, String title, int id) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        NotificationCompat.Builder mAlarmNotiBuilder =
                new NotificationCompat.Builder(context).setSmallIcon(R.drawable.bdp_update_logo)
                        .setLargeIcon(bmp)
                        .setContentTitle(title)
                        .setContentText(content);

        mAlarmNotiBuilder.setAutoCancel(true);

        if (prefs.getNotificaShake()) {
            Log.d("@@", "getNotificaShake-->" + prefs.getNotificaShake());
            // Pattern in milliseconds: wait 0, vibrate 3000, pause 1000, vibrate 2000.
            mAlarmNotiBuilder.setVibrate(new long[]{0, 3000, 1000, 2000});
        }

        mAlarmNotiBuilder.setLights(Color.parseColor("#f35381"), 5000, 5000);

        if (prefs.isNotificationSoundOn()) {
            int soundId = 0;
            // Type 1 or any unlisted type leaves soundId at 0, which falls back to the device's
            // default notification sound.
            switch (prefs.getNotificationSoundType()) {
                case 1:
                    soundId = 0;
                    break;
                case 2:
                    soundId = R.raw.vedio1;
                    break;
                case 3:
                    soundId = R.raw.vedio2;
                    break;
                case 4:
                    soundId = R.raw.vedio3;
                    break;
                case 5:
                    soundId = R.raw.vedio4;
                    break;
            }
            if (soundId != 0)
                mAlarmNotiBuilder.setSound(DeviceUtils.getResourceUri(context, soundId));
            else
                mAlarmNotiBuilder.setSound(getDefaultRingtoneUri(context));
        }

        Intent notificationIntent;

        // Sign-in reminder is shown at most once while the prefs flag stays set; the flag is set
        // here, before the notification is posted.
        if (id == 13033) {
            if (prefs.isSignInNotified()) {
                return;
            }
            prefs.setSignInNotified();
            notificationIntent = new Intent(context, SignInActivity.class);
            if (!DeviceUtils.isAppOnTop(context)) {
                notificationIntent.putExtra("extra_boolean", true);
            }
        } else if (id == 12100) {
            // The weight reminder opens the chart only when at least one weight record exists;
            // otherwise it opens the launcher intent, as every other id does.
            if (prefs.getWeightRecordCount() > 0) {
                notificationIntent = new Intent(context, WeightChartActivity.class);
            } else {
                notificationIntent = ActivityStack.getLauncherIntent(context);
            }
        } else {
            notificationIntent = ActivityStack.getLauncherIntent(context);
        }

        // Request code 0 is used for all notifications; with FLAG_UPDATE_CURRENT an existing
        // PendingIntent for a matching intent is reused with its extras replaced.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mAlarmNotiBuilder.setContentIntent(contentIntent);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 becomes the current millis mod 1000, a value from 0 to 999; for example, a clock
        // reading ending in 901 posts under 901. A non-zero id replaces any notification already
        // shown under the same id.
        int realId = id == 0 ? (int) (System.currentTimeMillis() % 1000L) : id;

        nm.notify(realId, mAlarmNotiBuilder.build());
    }

    /**
     * This map exists in memory only. For a taskId not in it, cancelAlarm looks up the matching
     * PendingIntent that the system still holds.
     */
    static SparseArray<PendingIntent> pendingIntents = new SparseArray<>();

    public static Uri getDefaultRingtoneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Cancel goes through cancelAlarm. Otherwise the broadcast PendingIntent for taskId is
     * recorded and armed to fire at trigger and then every INTERVAL_DAY. Because the action and
     * request code are the same each time, arming again replaces the earlier alarm for that taskId
     * instead of adding a second one.
     */
    private static void setRepeatingAlarm(Context ctx, int taskId, String title, String content, long trigger, boolean isCancel) {
        if (isCancel) {
            cancelAlarm(taskId);
        } else {
            PendingIntent pi = createAlarmIntent(ctx, taskId, title, content);
            pendingIntents.put(taskId, pi); // 记录取消用。

            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP, trigger, AlarmManager.INTERVAL_DAY, pi);
        }
    }

    public static void setSyncAlarm(Context ctx, long interval) {
        // The previous sync alarm is cancelled first; the new one fires at once and then every
        // interval milliseconds.
        cancelAlarm(12020);
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ctx, NewSyncService.class);
        Logger2.debug("sync", "NotifyUtil.setSyncAlarm.SyncService");
        // This is a service PendingIntent, which is why cancelAlarm rebuilds id 12020 with
        // getService rather than getBroadcast.
        PendingIntent pi = PendingIntent.getService(ctx, 12020, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntents.put(12020, pi);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pi);
    }


    /**
     * Falls back to rebuilding the registered PendingIntent with FLAG_NO_CREATE, which returns
     * null instead of creating one when the system holds none. Intent matching ignores extras, so
     * the rebuilt broadcast matches one made by createAlarmIntent with any title or content. When
     * neither lookup finds one, nothing is cancelled.
     */
    public static void cancelAlarm(int taskId) {
        AlarmManager am = (AlarmManager) CrazyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = pendingIntents.get(taskId);
        if (pi == null) {
            Context ctx = CrazyApplication.getInstance();
            pi = taskId == 12020
                    ? PendingIntent.getService(ctx, 12020, new Intent(ctx, NewSyncService.class), PendingIntent.FLAG_NO_CREATE)
                    : PendingIntent.getBroadcast(ctx, taskId, new Intent("com.evnotra.Pregnant1.push.alarm_action"), PendingIntent.FLAG_NO_CREATE);
        }
        if (pi != null) {
            am.cancel(pi);
        }
    }

    private static PendingIntent createAlarmIntent(Context ctx, int taskId, String title, String content) {
        // The request code is the task id; FLAG_UPDATE_CURRENT keeps one PendingIntent per id and
        // refreshes its title, content and TaskID extras.
        Intent intent = new Intent("com.evnotra.Pregnant1.push.alarm_action");
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("TaskID", taskId);

        PendingIntent pi = PendingIntent.getBroadcast(ctx, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pi;
    }


    public static void setSignInAlarm(Context ctx, boolean isCancel) {
        // Fires daily from the next 20:00; 13033 is also the id that showNotificationWithId treats
        // as the sign-in reminder.
        setRepeatingAlarm(ctx, 13033, "妈妈，快来认领小蝌蚪", "造造提醒", getNextAlarmTime("20:00"), isCancel);
    }

    public static void setTemperatureAlarm(Context ctx, long trigger, boolean isCancel) {
        setRepeatingAlarm(ctx, 12003, "为造人大业，要坚持。", "该记体温啦~", trigger, isCancel);
    }

    /********
     * 提醒设置
     *
     ********/
    public static void setAlarmForId(Context ctx, int taskid, long trigger, boolean isCancel) {
        // Used for the temperature follow-ups, so every taskid passed here carries the temperature
        // texts.
        setRepeatingAlarm(ctx, taskid, "为造人大业，要坚持。", "该记体温啦~", trigger, isCancel);
    }

    /**
     * 排卵试纸提醒
     *
     * @param context
     * @param triggerMillis
     */
    public static void setOvulationTestAlarm(Context context, long triggerMillis, boolean isCancel) {
        setRepeatingAlarm(context, 12004, "记排卵试纸啦", "记录排卵试纸", triggerMillis, isCancel);
    }

    /**
     * 设置B超提醒
     *
     * @param context
     * @param triggerMillis
     */
    public static void setExcessDataAlarm(Context context, long triggerMillis, boolean isCancel) {
        setRepeatingAlarm(context, 12005, "提醒您记录B超数据", "提醒您记录B超数据", triggerMillis, isCancel);
    }


    /**
     * 设置称重提醒
     *
     * @param ctx
     * @param isCancel
     */
    public static void setWeightAlarm(Context ctx, boolean isCancel) {
        setRepeatingAlarm(ctx, 12100, "提醒您记录体重", "造造提醒", getNextAlarmTime("20:00"), isCancel);
    }

    /**
     * Each case acts only when its switch is on and its stored time parses; otherwise it neither
     * sets nor cancels anything.
     */
    public static void scheduleAlarmById(Context ctx, int id, boolean isCancel) {
        if (ctx == null) return;

        SharedPreferencesUtil prefs = new SharedPreferencesUtil(ctx);
        // 读取今天的体温记录：未记录则今天提醒，已记录则从明天开始提醒
        double temperature = RecordDbManager.getInstance(ctx).getTemperatureValue(DateUtils.toEpochSeconds(DateUtils.today()));

        switch (id) {
            case 12004:
                String ovulationAlarmTime = prefs.getOvulationAlarmTime();
                if (prefs.isOvulationAlarmOn() && DateTime.isParseable(ovulationAlarmTime)) {
                    setOvulationTestAlarm(ctx, getNextAlarmTime(ovulationAlarmTime), isCancel);
                }
                break;
            case 12005:
                String excessDataTime = prefs.getUltrasoundAlarmTime();
                if (prefs.isUltrasoundAlarmOn() && DateTime.isParseable(excessDataTime)) {
                    setExcessDataAlarm(ctx, getNextAlarmTime(excessDataTime), isCancel);
                }
                break;
            case 12003:
                String t = prefs.getTemperatureAlarmTime();

                if (prefs.isTemperatureAlarmOn() && DateTime.isParseable(t)) {
                    // With alarm time 21:00 and no reading yet today, a call at 20:00 gives today
                    // 21:00. With a reading, the result is tomorrow 21:00 even if 21:00 hasn't
                    // passed yet.
                    long trigger = temperature == 0 ? getNextAlarmTime(t) : getNextDayAlarmTime(t);
                    setTemperatureAlarm(ctx, trigger, isCancel);
                }
                break;
            case 12016:
                String tempTime = prefs.getTemperatureAlarmTime();
                if (prefs.isTemperatureRepeatAlarmOn() && DateTime.isParseable(tempTime)) {
                    Calendar c = Calendar.getInstance();

                    DateTime d = new DateTime(tempTime);
                    c.set(Calendar.HOUR_OF_DAY, d.getHour().intValue());
                    c.set(Calendar.MINUTE, d.getMinute().intValue());

                    // 每隔5分钟追加一次提醒
                    for (int n = 0; n < ToDoHelper.taskIds.length; n++) {
                        // Follow-up n fires (n+1) × 5 minutes after the temperature time, so 21:00
                        // gives 21:05, 21:10 and so on. Each result is formatted back to HH:mm and
                        // passed through the same today/tomorrow rule as case 12003, so each
                        // follow-up repeats daily at its own clock time.
                        long trigger = c.getTimeInMillis() + FIVE_MINUTES_MS * (n + 1);
                        setAlarmForId(ctx, ToDoHelper.taskIds[n], temperature == 0 ? getNextAlarmTime(DateUtils.formatMillisWith(
                                trigger, "HH:mm")) : getNextDayAlarmTime(DateUtils.formatMillisWith(trigger, "HH:mm")), isCancel);
                    }
                }
                break;
        }
    }

    public static void scheduleAlarm(Context ctx, int id) {
        scheduleAlarmById(ctx, id, false);
    }

    public static void cancelBaseAlarms(Context ctx) {
        scheduleAlarmById(ctx, 12003, true);
        scheduleAlarmById(ctx, 12004, true);
        scheduleAlarmById(ctx, 12005, true);
    }

    /**
     * 取消其余提醒：签到、称重、体温追加提醒和各待办的闹钟
     */
    public static void cancelRemindAlarms(Context ctx) {
        setSignInAlarm(ctx, true);
        setWeightAlarm(ctx, true);
        for (int taskId : ToDoHelper.taskIds) {
            cancelAlarm(taskId);
        }
        PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
        DateTime date = poMenses != null && DateTime.isParseable(poMenses.first_day) ? new DateTime(poMenses.first_day) : null;
        for (Todo todo : RecordDbManager.getInstance(ctx).getTodos()) {
            // derail 0 makes scheduleTodoAlarm cancel
            todo.setDerail(0);
            scheduleTodoAlarm(ctx, date, todo);
        }
    }

    public static void rescheduleTodos(Context ctx) {
        RecordDbManager db = RecordDbManager.getInstance(ctx);
        List<Todo> todos = db.getTodos();

        for (Todo todo : todos) {
            scheduleTodoAlarm(ctx, DateUtils.today(), todo);
        }
    }

    public static long getNextAlarmTime(String time) // "21:50"
    {
        // Seconds and milliseconds stay those of now, so any time within the current minute counts
        // as not yet passed. At 21:50, "20:00" gives 20:00 today, which is earlier than now, so 24
        // hours are added to reach 20:00 tomorrow; "21:50" returns today.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(prefs.getTimeZoneId()));
        long now = c.getTimeInMillis();
        DateTime t = new DateTime(time);
        c.set(Calendar.HOUR_OF_DAY, t.getHour().intValue());
        c.set(Calendar.MINUTE, t.getMinute().intValue());
        long then = c.getTimeInMillis();

        if (now <= then)
            return then;
        else
            return then + 24 * 3600 * 1000L;
    }

    /**
     * Always today's hour and minute plus 24 hours, whether or not that time has passed today;
     * seconds and milliseconds are those of now.
     */
    public static long getNextDayAlarmTime(String time) // "21:50"
    {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(prefs.getTimeZoneId()));
        DateTime t = new DateTime(time);
        c.set(Calendar.HOUR_OF_DAY, t.getHour().intValue());
        c.set(Calendar.MINUTE, t.getMinute().intValue());
        return c.getTimeInMillis() + 24 * 3600 * 1000L;
    }

    /**
     * 设定/取消单个待办的提醒
     *
     * @param ctx      context
     * @param mensDate 经期第一天/预期经期第一天的日期对象
     * @param todo     带有type值和靠边状态的todo
     */
    public static void scheduleTodoAlarm(Context ctx, DateTime mensDate, Todo todo) {
        if (todo == null || TextUtils.isEmpty(todo.getValue())) {
            // todo为空或value为空，return
            return;
        }

        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        int id = todo.getId().intValue();
        PendingIntent pi = createAlarmIntent(ctx, id, "[闹钟]" + todo.getTitle(), "疯狂造人提醒");

        if ("mensDay".equals(todo.getType()) && mensDate != null) {
            boolean isCancel = todo.getDerail() != 1;

            // value 存放逗号分隔的经期第几天，时分取自clock_datetime
            String[] days = todo.getValue().split(",");
            // Each listed day gets its own request code, 11990 plus a pairing of id and i that is
            // unique per (id, i). For id 3 with days "1,2,3" the codes are 11996, 12001 and 12007.
            int n = 11990;

            for (int i = 0, len = days.length; i < len; i++) {
                PendingIntent pi2 = createAlarmIntent(ctx,
                        n + (id + i) * (id + i + 1) / 2 + i,
                        "[闹钟]" + todo.getTitle(),
                        "疯狂造人提醒");

                long timeInLong = computeMensDayMillis(mensDate, days[i], todo.getClockDateTime());
                // A time of 0 (bad index, failed date or already past) is skipped for both setting
                // and cancelling.
                if (timeInLong != 0) {
                    if (isCancel) {
                        am.cancel(pi2);
                    } else {
                        am.set(AlarmManager.RTC_WAKEUP, timeInLong, pi2);
                    }
                }
            }
        } else if ("everyDay".equals(todo.getType())) {
            boolean isCancel = todo.getDerail() != 1;

            // Finds the next clock time in GMT+8 and converts it to an elapsed-realtime trigger,
            // so the daily repeat counts time since boot and is unaffected by later wall-clock
            // changes. At 22:00 GMT+8 with clock 21:30, the trigger is tomorrow at 21:30, a delta
            // of 23.5 hours added to the current elapsedRealtime.
            long elapsedRealtimeAtFirstAlarm = SystemClock.elapsedRealtime();
            long nowTime = System.currentTimeMillis(); // 当前毫秒时间戳
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Changing the zone keeps the instant already set; the hour and minute set next are
            // then read as GMT+8 fields.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            calendar.set(Calendar.MINUTE, todo.getClockDateTime().getMinute());
            calendar.set(Calendar.HOUR_OF_DAY, todo.getClockDateTime().getHour());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long triggerMillis = calendar.getTimeInMillis();
            if (nowTime > triggerMillis) {
                // 首次执行碰到已经过后的钟点 则+1天
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                triggerMillis = calendar.getTimeInMillis();
            }
            long delta = triggerMillis - nowTime;
            long firstTime = elapsedRealtimeAtFirstAlarm + delta; // 换算为开机以来的时间

            if (isCancel) { // 取消这个pi
                am.cancel(pi);
            } else {
                am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY, pi);
            }
        } else {
            boolean isCancel = todo.getDerail() != 1;
            // Other types hold one absolute time in epoch seconds; an unparseable or non-positive
            // value does nothing.
            int timeInSec = CommonUtils.parseIntOrDefault(todo.getValue(), 0);

            int timeNow = DateUtils.getNowTimestamp();

            if (timeInSec > 0) {
                DateTime dt = DateUtils.fromSeconds(timeInSec);
                if (isCancel) {
                    // Cancelling doesn't depend on whether the time has passed; setting happens
                    // only for a future time, converted to millis in GMT+8.
                    am.cancel(pi);
                } else {
                    if (timeInSec > timeNow) {
                        am.set(AlarmManager.RTC_WAKEUP, dt.getMilliseconds(TimeZone.getTimeZone("GMT+8")), pi);
                    }
                }

            }
        }
    }

    /**
     * 给定经期第一天日期、闹钟index、设定时间，计算出需要的时间戳
     *
     * @param mensDate 经期第一天/预期经期第一天的日期对象
     * @param dayIndex dayIndex从1开始
     * @param clock    设定提醒的时分
     * @return 对应的时间戳
     */
    private static long computeMensDayMillis(DateTime mensDate, String dayIndex, DateTime clock) {
        // dayIndex is 1-based: "3" means mensDate plus two days, at the clock's hour and minute in
        // the default time zone. An unparseable or non-positive index, a null clock or date, an
        // exception, or a time already past all give 0.
        int index = CommonUtils.parseIntOrDefault(dayIndex, 0);
        long time = 0;
        if (index > 0 && clock != null && mensDate != null) {
            index--; // 从1开始，换算为偏移天数
            try {
                DateTime time2 = mensDate.plusDays(index);
                DateTime time3 = new DateTime(time2.getYear(), time2.getMonth(), time2.getDay(),
                        clock.getHour(), clock.getMinute(), 0, 0);
                Logger2.debug(TAG, time3.toString());
                time = time3.getMilliseconds(TimeZone.getDefault());
            } catch (Exception e) {
                return 0;
            }
        }

        // 已过去的时间不提醒
        return time >= System.currentTimeMillis() ? time : 0;
    }

    /**
     * 重新从数据库中读取存储的待办，设置闹钟。
     *
     * @param ctx context
     */
    public static void resetMensesTodoAlarms(Context ctx, DateTime yuQi, DateTime shiJi) {
        Logger2.debug("test", "reset menses todo task");
        List<Todo> todos = RecordDbManager.getInstance(ctx).getTodos();
        for (Todo todo : todos) {
            // 按 shiJi 取消对应闹钟，再按 yuQi 重新设定
            if ("mensDay".equals(todo.getType()) && todo.getDerail() == 1) {
                // Cancel under shiJi first, then set under yuQi. Both use the same per-day request
                // codes, so cancelling after setting would remove the new alarms. derail ends at
                // 1, as it started.
                todo.setDerail(0);
                scheduleTodoAlarm(ctx, shiJi, todo);

                todo.setDerail(1);
                scheduleTodoAlarm(ctx, yuQi, todo);
            }
        }
    }

    /**
     * 按当前经期信息安排所有待办的提醒
     *
     * @param ctx context
     */
    public static void rescheduleTodosWithMenses(Context ctx) {
        PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
        DateTime date = poMenses != null && DateTime.isParseable(poMenses.first_day) ? new DateTime(poMenses.first_day) : null;
        RecordDbManager db = RecordDbManager.getInstance(ctx);
        List<Todo> todos = db.getTodos();
        for (Todo todo : todos) {
            scheduleTodoAlarm(ctx, date, todo);
        }
    }
}
