/*
 * Handles reminder alarm broadcasts: it reads the title, content and TaskID extras, runs checks
 * specific to the task, and then posts a notification through ReminderAlarmUtil. Task 12004 leaves
 * early and goes through showDipstickReminder. Every other task must pass isTaskEnabled, and tasks
 * 12003, 12005 and 12100 also check today's records or the configured weekdays. Before a to-do
 * task is posted, earlier to-do notifications are cleared. Every check that fails returns
 * silently, with nothing posted.
 */
package com.evnotra.Pregnant1.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.Bscan;
import com.evnotra.Pregnant1.db.Ovulation;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.entity.ToDoTask;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.utils.ReminderAlarmUtil;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.utils.ToDoHelper;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger2.debug("test","AlarmReceiver onReceive");
		if ("com.evnotra.Pregnant1.push.alarm_action".equals(action)) {
			String title = intent.getStringExtra("title");
			String content = intent.getStringExtra("content");
			// A missing TaskID extra gives 0, which matches none of the special ids below and
			// passes isTaskEnabled, so it goes on to be posted with notification id 0.
			int taskID = intent.getIntExtra("TaskID", 0);
			
			Logger2.debug("test","AlarmReceiver task id:"+taskID);

			// This returns before isTaskEnabled because the dipstick setting, together with the
			// pregnancy and ovulation checks, is evaluated inside showDipstickReminder instead.
			if (taskID == 12004) { // 如果是试纸提醒，需要判断是否是非孕周期
				showDipstickReminder(context, title, content);
				return;
			}
			
			if (!isTaskEnabled(context, taskID)) { // 判断设置是否打开某种提醒
				return;
			}
			
			// 测温和B超需额外判断
			if (taskID == 12003) { // 测温提醒需要判断当天是否已测温
				double todayTemperature = RecordDbManager.getInstance(context).getTemperatureValue(DateUtils.toEpochSeconds(DateUtils.today()));
				// Any non-zero reading for today suppresses the reminder; a stored value of
				// exactly 0 counts as no reading, so the reminder still fires.
				if (todayTemperature != 0) return;
			} else if (taskID == 12005) { // B超提醒需要判断当天是否有B超记录
				RecordDbManager recordDb = RecordDbManager.getInstance(context);
				// Starting at true means that when there are no B-scan entries at all, the
				// reminder is suppressed; it only shows when entries exist but none falls on
				// today.
				boolean hasBscan = true;
				List<Bscan> bscanList = recordDb.getBscanEntries();
				if (bscanList != null && bscanList.size() > 0) {
					if (recordDb.getFirstBscanForDate(DateUtils.getDayStartSecondsOf(DateUtils.today())) == null) {
						hasBscan = false;
					} else {
						hasBscan = true;
					}
				}
				if (hasBscan) return;
			} else if (taskID == 12100) {
				String repeatDays = new SharedPreferencesUtil(context).getRepeatWeekDays();
				int currDay = DateUtils.now().getWeekDay();
				boolean shouldShow = false;
				if (!TextUtils.isEmpty(repeatDays)) {
					// This is a substring match: with repeatDays "1,3,5" and a currDay of 3, the
					// reminder is shown, and with a currDay of 4 it returns.
					if (repeatDays.contains(String.valueOf(currDay))) {
						shouldShow = true;
					}
				}
				if (!shouldShow) return;
			}
			// For a to-do task, this clears notification 12003 and every to-do notification id, so
			// the one posted below is the only to-do reminder left visible.
			if (isToDoTask(taskID)) {
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				for (int i = 0; i < ToDoHelper.taskIds.length; i++) {
					nm.cancel(12003);
					nm.cancel(ToDoHelper.taskIds[i]);
				}
			}
			// When the sign-in reminder is disabled, its alarm is cancelled and nothing is posted.
			// When it is enabled, task 13033 is posted like any other task.
			if (taskID == 13033 && !new SharedPreferencesUtil(context).isSignInReminderEnabled()) {
				// 签到提醒已关闭：取消签到闹钟
				ReminderAlarmUtil.setSignInAlarm(context, true);
			} else {
				// The task id doubles as the notification id, so a later alarm with the same id
				// replaces the earlier notification.
				ReminderAlarmUtil.showNotificationWithId(context, title, content, taskID);
			}
		}
	}

	private boolean isToDoTask(int taskID) {
		for (int i = 0; i < ToDoHelper.taskIds.length; i++) {
			if (ToDoHelper.taskIds[i] == taskID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only 12003 and 12005 have a setting checked here; any other id counts as enabled.
	 */
	private boolean isTaskEnabled(Context context, int taskID) {
		SharedPreferencesUtil prefsUtil = new SharedPreferencesUtil(context);
		boolean flag = true;
		switch (taskID) {
		case 12003:
			flag = prefsUtil.isTemperatureReminderEnabled();
			break;
		case 12005:
			flag = prefsUtil.isBscanReminderEnabled();
			break;
		}
		return flag;
	}

	private void showDipstickReminder(Context context, String title,
			String content) {

		PoMenses poMenses = CrazyApplication.getInstance().updatePoMenses();
		ToDoTask dipstickTask = null;
		if (poMenses != null) {
			// The first task whose type is "dipstick" is used; if poMenses is null or it has no
			// such task, nothing is shown.
			for (ToDoTask task : poMenses.todoList) {
				if ("dipstick".equals(task.type)) {
					dipstickTask = task;
					break;
				}
			}
			if (dipstickTask != null) {
				SharedPreferencesUtil prefs = new SharedPreferencesUtil(context);
				// 任务已过期或设置已关闭
				if (dipstickTask.isExpired()
						|| !prefs.isDipstickReminderEnabled()) {
					return;
				}
				RecordDbManager dbManager = RecordDbManager.getInstance(context);
				// 妊娠期不需要试纸提醒
				if (PregnancyStageManager.getInstance().computeDayStatus().isPregnant())
					return;
				long timestamp = DateUtils.toEpochSeconds(DateUtils.today());
				// Any ovulation record stored for today suppresses the reminder, including one
				// logged before the alarm went off.
				List<Ovulation> oviList = dbManager.getOvulationsOnDate(timestamp);
				if (oviList != null && oviList.size() > 0)
					return;
				else {
					// Unlike the main path, this posts without passing the task id as the
					// notification id.
					ReminderAlarmUtil.showNotification(context, title, content);
				}
			}
		}

	}

}
