/*
 * Tracks which page category the user is on and forwards page and event records, as JSON strings,
 * to a bound remote AIDL logging service. All state is static and shared. Each public entry point
 * first runs init2, then updates the current and last category, the page entry time and a
 * '$'-joined event list. When the category changes, the finished page is saved and a new session
 * id is derived from the current time and the device id. The current page is also pushed through
 * updateLastLog. Records are dropped while the service is not connected, and a background callback
 * from the service clears the page state.
 */
package com.evnotra.bury;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evnotra.Pregnant1.BzAIDLService;
import com.evnotra.Pregnant1.BzAIDLServiceCallBack;
import com.evnotra.bury.core.DeviceInfo;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.bury.core.PreferencesHelper;
import com.evnotra.bury.server.BzRemoteService;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {

	/**
	 * Set only by the first call that passes a non-null context; once it is set, init2 skips setup
	 * and service binding on every later call.
	 */
	private static Context appContext;
	private static PreferencesHelper preferences;
	private static DeviceInfo session;
	private static String sessionKey = null;
	/**
	 * Unix seconds when the current page was entered; written out as entry_time and zeroed by the
	 * background callback.
	 */
	private static long pageEntryTime = 0;
	private static String pauseSessionKey = null;
	private static long pauseTime = 0;
	private static String pauseDuration = null;
	private static String sessionId = null;
	/**
	 * Event names of the current page joined with '$', e.g. "open" then "open$share"; replaced by
	 * an empty builder on each new session.
	 */
	private static StringBuilder pageEvents = new StringBuilder("");
	/**
	 * Starts as "APP_START" so the first resume log has a previous-activity value.
	 */
	private static String lastActivity = "APP_START";
	private static String currentActivity = null;
	private static String lastCategory = null;
	private static String currentCategory = null;
	private static long sessionTimeout = 30000;

	/**
	 * Null until onServiceConnected runs and again after a disconnect; the send methods check it
	 * and do nothing while it is null.
	 */
	private static BzAIDLService remoteService;

	/**
	 * Setup runs once per process. If setup never ran, the later calls hit null preferences or
	 * session, and their catch blocks end them silently, except onPageStart, which has no catch.
	 * All exceptions here are swallowed.
	 */
	public static synchronized void init2(Context context) {
		try {
			long start = System.currentTimeMillis();
			if (appContext == null && context != null) {
				appContext = context.getApplicationContext();;
				preferences = PreferencesHelper.getInstance(appContext);
				session = DeviceInfo.getInstance(appContext);
				bindRemoteService(appContext);
			} else if (appContext == null && context == null) {
				Logger2.log("Context is null - need to set context");
			}
			Logger2.log("BzEventManager-init()-cost-"
					+ (System.currentTimeMillis() - start) + "ms");
		} catch (Exception e) {
		}
	}

	/**
	 * Records the pause and the seconds spent on the page, e.g. entry 100 and pause 160 give "60".
	 * It then copies the current activity and category into the last ones, so the next resume
	 * compares against this page.
	 */
	public static synchronized void onPause2(Context context, String name) {
		try {
			Logger2.log("BzEventManager-onPause().......");
			init2(context);
			preferences.saveSessionTime();
			pauseSessionKey = session.getCurrentTime();
			pauseTime = session.getUnixTimeSeconds();
			pauseDuration = ((pauseTime - pageEntryTime) + "");

			lastActivity = currentActivity;
			lastCategory = currentCategory;
		} catch (Exception e) {
			
		}

	}

	/**
	 * checkPageChange must run before pageEntryTime is reset, because the page record it saves
	 * uses the old entry time. The current page is then sent through updateLastLog.
	 */
	public static synchronized void onResume2(Context context, String name) {
		try {
			init2(context);
			currentActivity = session.getTopActivityName();
			Logger2.log("current_activity=" + currentActivity + ",last_activity="
					+ lastActivity);
			currentCategory = name;
			Logger2.log("currentCategory=" + currentCategory + ",lastCategory="
					+ lastCategory);

			checkPageChange();
			pageEntryTime = DeviceInfo.getUnixTimeSeconds();

			if ((currentCategory != null) && !TextUtils.isEmpty(currentCategory)) {
				updateLastLog("page_data", buildCurrentPage());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Works like onResume2, but it uses updateSessionIfChanged and does not reset pageEntryTime
	 * itself; startNewSession resets it only when the session changes. Exceptions are not caught
	 * here and reach the caller.
	 */
	public static synchronized void onPageStart(Context context, String name) {
		Logger2.log("BzEventmanager-onResume()....");
		init2(context);
		currentActivity = session.getTopActivityName();
		Logger2.log("current_activity=" + currentActivity + ",last_activity="
				+ lastActivity);
		currentCategory = name;
		updateSessionIfChanged();
		if ((currentCategory != null) && !TextUtils.isEmpty(currentCategory)) {
			updateLastLog("page_data", buildCurrentPage());
		}
		
	}

	/**
	 * The first event is stored as is, and each later one is preceded by '$'.
	 */
	public static synchronized void addEvent(Context context, String category, String event) {
		try {
			init2(context);
			if (!TextUtils.isEmpty(pageEvents.toString())) {
				pageEvents.append("$").append(event);
			} else {
				pageEvents.append(event);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Builds a {"type", "data"} object and stores it as an "event_data" record through saveLog.
	 */
	public static void addEventData(Context context, String event,
			String eventData) {
		try {
			init2(context);
			JSONObject obj = buildEventJson(event, eventData);
			saveLog("event_data", obj);
		} catch (Exception e) {
		}
	}

	/**
	 * True when the category goes from empty to non-empty, or between two different non-empty
	 * values. For example, last "A" and current "B" gives true, while last "A" and current null
	 * gives false.
	 */
	private static boolean isPageChanged() {
		return ((TextUtils.isEmpty(lastCategory) && !TextUtils
				.isEmpty(currentCategory)) || (!TextUtils.isEmpty(lastCategory)
				&& !TextUtils.isEmpty(currentCategory) && !currentCategory
				.equals(lastCategory)));
	}

	/**
	 * The first call only creates a session. Later calls on a page change save the page being
	 * left, under lastCategory, before the session reset clears its events. They then make
	 * currentCategory the new lastCategory.
	 */
	private static void updateSessionIfChanged() {
		try {
			if (sessionId == null) {
				sessionId = startNewSession();
			} else {
				if (isPageChanged()) {
					if (!TextUtils.isEmpty(lastCategory) && lastCategory != null) {
						saveLog("page_data", buildPageExit());
					}
					Logger2.log("BzclickAgent-createNewSessionId :");
					sessionId = startNewSession();
					lastCategory = currentCategory;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 收集用户访问轨迹
	private static void checkPageChange() {
		try {
			if (sessionId == null) {
				sessionId = startNewSession();
			} else {
				if (isPageChanged()) {
					if (lastCategory != null && !TextUtils.isEmpty(lastCategory)) {
						// Saves the page being left: lastCategory, its entry time, the current
						// time as exit_time and its events. This must happen before
						// startNewSession resets pageEntryTime and pageEvents.
						saveLog("page_data", buildPageEntry());
					}

					sessionId = startNewSession();
					lastCategory = currentCategory;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resets the page clock and the event list, then computes the id as the md5 of "<current
	 * time>-<device id>". The local sessionId hides the field, so the first log shows the previous
	 * id. The caller stores the returned id.
	 */
	private static String startNewSession() {
		Logger2.log("BzclickAgent-Start new session0 :" + sessionId);
		sessionKey = session.getCurrentTime();
		pageEntryTime = DeviceInfo.getUnixTimeSeconds();
		pauseTime = 0;
		pageEvents = new StringBuilder("");

		// On the first run (stored start date 0), this saves the start date and asks the service
		// to upload.
		recordAppStartDate();

		String originalStr = session.getCurrentTime() + "-"
				+ session.getDeviceId2();
		String sessionId = session.md5(originalStr);

		preferences.saveSessionTime();
		preferences.saveSessionId(sessionId);
		Logger2.log("BzclickAgent-Start new session :" + sessionId);
		return sessionId;
	}

	private static void recordAppStartDate() {
		Logger2.log("BzEventManager-setAppStartDate->"
				+ preferences.getAppStartDate());
		if (preferences.getAppStartDate() == 0) {
			preferences.saveAppStartDate();
			uploadLogs();
		}
	}

	private static JSONObject buildPageEntry() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("category", lastCategory);
			obj.put("entry_time", pageEntryTime);
			obj.put("exit_time", DeviceInfo.getUnixTimeSeconds());
			obj.put("events", pageEvents.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private static JSONObject buildPageExit() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("category", lastCategory);
			obj.put("entry_time", pageEntryTime);
			obj.put("exit_time", DeviceInfo.getUnixTimeSeconds());
			obj.put("events", pageEvents.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Describes the page still open: currentCategory, with the current time as exit_time. Callers
	 * pass it to updateLastLog rather than saveLog.
	 */
	private static JSONObject buildCurrentPage() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("category", currentCategory);
			obj.put("entry_time", pageEntryTime);
			obj.put("exit_time", DeviceInfo.getUnixTimeSeconds());
			obj.put("events", pageEvents.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	private static JSONObject buildEventJson(String event, String eventData) {

		JSONObject obj = new JSONObject();
		try {
			obj.put("type", event);
			// If eventData is not valid JSON, the exception is caught after "type" is set, so the
			// object goes out with only "type".
			JSONObject eventObj = new JSONObject(eventData);
			obj.put("data", eventObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Nothing is sent when obj is null, when its text is empty or when the service is not bound. A
	 * RemoteException is printed and not rethrown.
	 */
	public static void saveLog(String type, JSONObject obj) {
		if (null != obj) {
			try {
				String data = obj.toString();
				if (!TextUtils.isEmpty(data)) {
					Logger2.log("BzEventManager-startLogService-aidlService==null?"
							+ (remoteService == null));
					if(remoteService != null){
						remoteService.saveLog(type, data);
					}
				}
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public static void updateLastLog(String type, JSONObject obj) {
		if (null != obj) {
			try {
				String data = obj.toString();
				if (!TextUtils.isEmpty(data)) {
					Logger2.log("BzEventManager-startLogService-aidlService==null?"
							+ (remoteService == null));
					if(remoteService != null){
						remoteService.updateLastLog(type, data);
					}
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the service to upload stored logs. It does nothing while unbound and ignores remote
	 * errors.
	 */
	public static void uploadLogs() {
		try {
			if(remoteService != null){
				remoteService.uploadLog();
			}
		} catch (RemoteException e) {
			
		}
	}

	private static ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logger2.log("onServiceConnected");
			// Wraps the binder in the AIDL proxy and then registers a callback that the service
			// calls when the app goes to the background.
			remoteService = BzAIDLService.Stub.asInterface(service);
			try {
				remoteService.addOnbackGroundLisener(new BzAIDLServiceCallBack.Stub() {

					@Override
					public void onBackGround() throws RemoteException {
						// Locks on EventManager.class, the same lock the static synchronized
						// methods hold, so the reset never interleaves with them.
						synchronized (EventManager.class) {
							pageEntryTime = 0;
							lastCategory = null;
							currentCategory = null;
							pageEvents = new StringBuilder("");
						}
					}
				});
			} catch (RemoteException e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Logger2.log("onServiceDisconnected");
			remoteService = null;
		}
	};

	/**
	 * The service is started and also bound, so on Android it keeps running after the binding
	 * ends, until it is stopped.
	 */
	private static void bindRemoteService(Context context) {
		Logger2.log("isServiceConnect ==>>bindService");
		if (context != null) {
			Intent intent = new Intent(context, BzRemoteService.class);
			intent.setAction("com.evnotra.bury.server.BzAIDLService");
			context.startService(intent);
			context.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

}
