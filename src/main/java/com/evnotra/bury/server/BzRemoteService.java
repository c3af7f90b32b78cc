/*
 * Runs as a bound Android service whose binder lets clients save log entries, request an upload,
 * stage a "last" entry and register a background listener. Saved entries and upload requests go to
 * the shared StatisticsServiceHelper, which queues them on its own thread. The staged action/JSON
 * pair lives in two fields guarded by this service's monitor. When the helper sees the app stay in
 * the background, it calls saveLastLog, which stamps the pair with an exit time, saves it and
 * notifies the listener.
 */
package com.evnotra.bury.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evnotra.Pregnant1.BzAIDLService;
import com.evnotra.Pregnant1.BzAIDLServiceCallBack;
import com.evnotra.Pregnant1.utils.Logger2;

import org.json.JSONObject;

public class BzRemoteService extends Service {
	/**
	 * Listeners registered through the binder; saveLastLog opens and closes a broadcast on this
	 * list around the listener call.
	 */
	private RemoteCallbackList<BzAIDLServiceCallBack> mCallbacks = new RemoteCallbackList<BzAIDLServiceCallBack>();
	/**
	 * Most recently registered listener, and the only one that saveLastLog notifies.
	 */
	BzAIDLServiceCallBack mBzAIDLServiceCallBack;
	StatisticsServiceHelper serviceHelper;
	/**
	 * Staged pair written by updateLastLog; empty means nothing is pending, and saveLastLog resets
	 * both to empty after taking them.
	 */
	String lastAction = "";
	String lastJsonStr = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Also makes this service the helper's current one, whose saveLastLog the helper's
		// background check calls.
		serviceHelper = StatisticsServiceHelper.getInstance(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Asks the system to restart the service after its process is killed and to redeliver the
		// last intent.
		return START_REDELIVER_INTENT;
	}

	/**
	 * 最后一条日志应该是退出时间
	 */
    public void saveLastLog() {
        String action;
        String jsonStr;
        // Only taking the pair holds the lock: the listener's app holds its own lock while it
        // calls updateLastLog, so calling the listener under this one could deadlock.
        synchronized (this) {
            action = lastAction;
            jsonStr = lastJsonStr;
            lastAction = "";
            lastJsonStr = "";
        }
        // Both values must be non-empty; the pair was already cleared above, so a JSON parse
        // failure drops it.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject lastJson = new JSONObject(jsonStr);
                // Stored in whole seconds; for example, 5000 ms becomes 5.
                lastJson.put("exit_time", System.currentTimeMillis()/1000);
                Bundle data = new Bundle();
                data.putString("action", action);
                data.putString("value", lastJson.toString());
                serviceHelper.saveLog(data);
                if (mBzAIDLServiceCallBack != null) {
    				mCallbacks.beginBroadcast();
    				try {
    					mBzAIDLServiceCallBack.onBackGround();
    				} finally {
    					mCallbacks.finishBroadcast();
    				}
    			}
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

	@Override
	public void onRebind(Intent intent) {
		Logger2.info("BzRemoteService onRebind ==>>onRebind");
		super.onRebind(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger2.info("BzRemoteService onBind ==>>onBind");
		return bind;
	}

	BzAIDLService.Stub bind = new BzAIDLService.Stub() {

		@Override
		public void setting(String key, String value) throws RemoteException {
		}

		@Override
		public void saveLog(String action, String res) throws RemoteException {
			// Uses the same "action" and "value" keys that the helper's save message reads back.
			Bundle data = new Bundle();
			data.putString("action", action);
			data.putString("value", res);
			serviceHelper.saveLog(data);
		}

		@Override
		public void uploadLog() throws RemoteException {
			serviceHelper.requestEventLogUpload();
		}

		@Override
		public void updateLastLog(String action, String res) throws RemoteException {
			// Takes the same monitor as saveLastLog, so it never reads an action from one call and
			// JSON from another.
			synchronized (BzRemoteService.this) {
				lastAction = action;
				lastJsonStr = res;
			}
		}

		@Override
		public void addOnbackGroundLisener(BzAIDLServiceCallBack mBzAIDLServiceCallBack) throws RemoteException {
			// Null listeners are ignored; each new one becomes the notified listener and stays
			// registered in mCallbacks.
			if (mBzAIDLServiceCallBack != null) {
				mCallbacks.register(mBzAIDLServiceCallBack);
				BzRemoteService.this.mBzAIDLServiceCallBack = mBzAIDLServiceCallBack;
			}
		}
	};
}
