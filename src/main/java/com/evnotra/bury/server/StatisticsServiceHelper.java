/*
 * Queues log saving, upload requests and a background check on one HandlerThread, shared through a
 * single static instance. A save runs an EventDao insert on a new thread and also re-queues the
 * background check. That check starts a polling thread that counts the seconds the app spends out
 * of the foreground. At 2 seconds, it has the current BzRemoteService flush its staged last log,
 * records exit and start dates, and packs the stored page and event rows into one "upload_data"
 * row; at 30 seconds it stops. An upload request passes every row that EventDao returns for upload
 * to EventUploader on another thread.
 */
package com.evnotra.bury.server;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evnotra.bury.core.DeviceInfo;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.bury.core.PreferencesHelper;
import com.evnotra.bury.db.EventDao;
import com.evnotra.bury.entity.EventLog;
import com.evnotra.bury.upload.EventUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * This class handles statistics processing
 */
public class StatisticsServiceHelper extends HandlerThread implements Handler.Callback {
	/**
	 * Bound to this thread's looper, so handleMessage runs here, one message at a time.
	 */
	private Handler handler;
	private Context context;
	/**
	 * Consecutive background seconds seen by the polling thread; it is reset to 0 when a poll
	 * starts and on any foreground sample.
	 */
	private int backgroundSeconds = 0;
	/**
	 * Volatile because getInstance replaces it on the caller's thread while the polling thread
	 * reads it.
	 */
	private volatile BzRemoteService service;
	private PreferencesHelper infoStore;
	private DeviceInfo deviceInfo;
	private static StatisticsServiceHelper instance;
	/**
	 * Set while a polling thread runs, so further check messages return early instead of starting
	 * a second poll.
	 */
	private boolean running = false;

	private StatisticsServiceHelper(BzRemoteService service) {
		super("Sample Statistics Service");

		// The thread must be started before getLooper, which waits until the looper exists.
		start();
		handler = new Handler(this.getLooper(), this);

		context = service.getApplicationContext();
		this.service = service;
		infoStore = PreferencesHelper.getInstance(context);
		deviceInfo = DeviceInfo.getInstance(context);

		// The first background check runs one second after creation.
		scheduleBackgroundCheck();
	}

	/**
	 * The helper from the first call is kept; each call makes the given service the current one.
	 */
	public static StatisticsServiceHelper getInstance(BzRemoteService service) {
		if (instance == null) {
			instance = new StatisticsServiceHelper(service);
		}
		instance.service = service;

		return instance;
	}

	public boolean handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 8: // upload requested
				uploadEventLogs();
				break;
			case 7: // save log
				// Each save re-queues the check; if a poll is already running, that message
				// returns at once, otherwise a new poll starts.
				final Bundle bundle = (Bundle) msg.getData();
				final String value = bundle.getString("value");
				Logger2.debug("insert msg ==>>"+value);
				scheduleBackgroundCheck();
				// The insert runs on its own thread so the handler thread is not blocked; separate
				// inserts may finish in any order.
				new Thread(new Runnable() {
					@Override
					public void run() {
						EventDao.insertEvent(context, bundle.getString("action"), value);
					}
				}).start();
				break;
			case 10: // count seconds spent in background
				// Returns true to mark the message handled; the other cases end by returning
				// false.
				if(running)
					return true;
				running = true;
				backgroundSeconds = 0;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						while(running){
							try {
								// Trace: two background samples make the count 2, so the exit work
								// runs once, and at 30 the loop ends. A foreground sample before
								// then resets the count to 0, so a later stay runs the exit work
								// again.
								if (isAppInBackground()){
									backgroundSeconds++;
									Logger2.debug("exit app after background seconds ==>>" + backgroundSeconds);
									if (backgroundSeconds == 2){
										// saveLastLog queues its entry through saveLog, so that
										// insert runs on another thread and is not ordered with
										// the packing below.
										service.saveLastLog();
										infoStore.saveAppExitDate();
										Logger2.info("appStartDate="+infoStore.getAppStartDate()+ ",appExitDate="+infoStore.getAppExitDate());
										uploadStatistics();
										// Resets the start date only after uploadStatistics has
										// written it into entry_date.
										infoStore.saveAppStartDate(0L);
									}
									else if (backgroundSeconds >= 30){
										running = false;
									}
								}else{
									backgroundSeconds = 0;
								}
								Thread.sleep(1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				}).start();
				break;
			}
		}

		return false;
	}

	public void uploadStatistics() {
		// EventDao's lock is held from the reads to the delete, so a log saved meanwhile waits and
		// is kept for the next upload.
		synchronized (EventDao.class) {
			// Page rows become the "stat" object: their JSON strings are joined into "data",
			// followed by an optional single geo entry, then uid, status, version, start_up and
			// entry_date.
			ArrayList<String> pageDatas = EventDao.getPageData(context);
			ArrayList<String> eventDatas = EventDao.getEventData(context);
			StringBuilder pageSb = new StringBuilder("");
			StringBuilder eventSb = new StringBuilder("");
			if (pageDatas != null && pageDatas.size() > 0) {
				pageSb.append("{\"data\":[");
				for (String value : pageDatas) {
					pageSb.append(value);
					pageSb.append(",");
				}
				// Drops the trailing comma; for example, rows a and b give "a,b,", trimmed to
				// "a,b".
				pageSb.deleteCharAt(pageSb.length() - 1);
				pageSb.append("],\"geos\":[");
				String lon = PreferencesHelper.getInstance(context).getLongitude();
				String lat = PreferencesHelper.getInstance(context).getLatitude();
				// The geo entry is added only when both coordinates are non-empty, so "geos" may
				// be an empty array.
				if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
					pageSb.append("{\"coo\":\""
							+ PreferencesHelper.getInstance(context).getLongitude() + "," + PreferencesHelper.getInstance(context).getLatitude() + "\",");
					pageSb.append("\"time\":" + PreferencesHelper.getInstance(context).getAddrTimestamp());
					pageSb.append("}");
				}
				pageSb.append("],");
				pageSb.append("\"uid\":" + PreferencesHelper.getInstance(context).getUid()+",");
				pageSb.append("\"status\":" + PreferencesHelper.getInstance(context).getPregStatus()+",");
				pageSb.append("\"version\":\"" + DeviceInfo.getAppVersionName(context)+"\",");
				pageSb.append("\"start_up\":" + 1+",");
				pageSb.append("\"entry_date\":" + PreferencesHelper.getInstance(context).getAppStartDate());// 启动时间
				pageSb.append("}");
				Logger2.info(pageSb.toString());
			}

			if (eventDatas != null && eventDatas.size() > 0) {
				eventSb.append("[");
				for (String value : eventDatas) {
					eventSb.append(value);
					eventSb.append(",");
				}
				eventSb.deleteCharAt(eventSb.length() - 1);
				eventSb.append("]");
			}
			String pageStr = pageSb.toString();
			String eventStr = eventSb.toString();
			// A part is empty only when its list was null or empty; if both are empty, nothing is
			// inserted or deleted.
			if (!TextUtils.isEmpty(pageStr) || !TextUtils.isEmpty(eventStr)) {
				StringBuilder uploadSb = new StringBuilder("");
				uploadSb.append("{");
				// With only events this builds {"event":[...]}; with both it builds
				// {"stat":{...},"event":[...]}.
				if (!TextUtils.isEmpty(pageStr))
					uploadSb.append("\"stat\":" + pageSb.toString());
				if (!TextUtils.isEmpty(eventStr)) {
					if (!TextUtils.isEmpty(pageStr))
						uploadSb.append(",");
					uploadSb.append("\"event\":" + eventSb.toString());
				}
				uploadSb.append("}");
				Logger2.infoTagged("uploadSb", uploadSb.toString());
				// The packed payload is stored as an event row with action "upload_data" instead
				// of being sent here, and deleteSentEvents runs while the lock is still held.
				EventDao.insertEvent(context, "upload_data", uploadSb.toString());
				EventDao.deleteSentEvents(context);
			}
		}
	}

	/**
	 * This method uploads the stored Event Logs
	 */
	private void uploadEventLogs() {
		// Runs off the handler thread so the uploads don't block queued messages; logs go one at a
		// time, in list order.
		new Thread() {
			public void run() {
				ArrayList<EventLog> list = EventDao.getUploadEvents(context);
				if (list != null && list.size() > 0) {
					for (EventLog log : list) {
						EventUploader.upload(context, log);						
					}
				}
			}
		}.start();
	}

	public void saveLog(Bundle b) {
		// The bundle must carry "action" and "value"; the handler reads them on its own thread.
		Message msg = new Message();
		msg.what = 7;
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void requestEventLogUpload() {
		Message msg = new Message();
		msg.what = 8;
		handler.sendMessage(msg);
	}

	public synchronized void scheduleBackgroundCheck() {
		Message msg = new Message();
		msg.what = 10;
		// The check starts one second after the request.
		handler.sendMessageDelayed(msg, 1000);
	}


	/**
	 * Reports background unless the app's own process is found at foreground importance. It
	 * returns true when there is no context, no GET_TASKS permission, a null process list or no
	 * matching process.
	 */
	public boolean isAppInBackground() {
		boolean backgroundFlag = true;
		if (context == null) {
			Logger2.debug("getActivityName-context is null that do not get the package's name ");
		} else {
			String packageName = context.getPackageName();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (deviceInfo.hasPermission(Manifest.permission.GET_TASKS)) {
				List<ActivityManager.RunningAppProcessInfo> processes = activityManager
						.getRunningAppProcesses();
				if (processes != null) {
					for (ActivityManager.RunningAppProcessInfo process : processes) {
						if (packageName.equals(process.processName)) {
							// Matching compares the process name with the package name, so only
							// the process named after the package counts.
							return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
						}
					}
				}
			} else {
				Logger2.debug("lost permission "
						+ Manifest.permission.GET_TASKS);
			}
		}
		return backgroundFlag;
	}
}
