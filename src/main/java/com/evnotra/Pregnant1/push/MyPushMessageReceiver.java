/*
 * Receives MiPush callbacks. Message payloads are parsed from JSON into CrazyPushMessage and
 * passed to PushHelper.handleMessage. Command results are logged, and a successful registration
 * also sets the accepted delivery window, binds the user alias and subscribes to the shared
 * topics.
 */
package com.evnotra.Pregnant1.push;

import android.content.Context;
import android.util.Log;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.CrazyPushMessage;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MyPushMessageReceiver extends PushMessageReceiver {
	public static final String TAG = "推送";

	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
		Log.e(TAG, "onReceiveMessage is called. " + message.toString());
		// The content is parsed as JSON into CrazyPushMessage; handleMessage does nothing when the
		// parse yields null.
		PushHelper.handleMessage(context, JsonUtil.fromJson(message.getContent(), CrazyPushMessage.class));
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Logger2.verbose(TAG, "onCommandResult is called. " + message.toString());
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// The first and second command arguments are null when the list is missing or too short,
		// so the formatted log strings below may receive null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		String log;
		if ("register".equals(command)) {
			// A result code of 0 means the command succeeded; any other code leads to the failure
			// string, which includes message.getReason().
			if (message.getResultCode() == 0L) {
				// 设置可以接收消息的时间
				MiPushClient.setAcceptTime(context, 6, 0, 23, 50, null);
				log = context.getString(R.string.register_success);
				SharedPreferencesUtil preferencesUtil=new SharedPreferencesUtil(context);
		       // The alias is bound only when a positive user id is stored, using the same prefix
		       // and id format that PushHelper.registerUmeng uses.
		       if (preferencesUtil.getUserId()>0)
		       {
			    	MiPushClient.setAlias(context,  ApiUrls.PUSH_PREFIX + preferencesUtil.getUserId(), null);
		        }
		        // These are the same two topics that PushHelper.registerUmeng subscribes to after
		        // a Umeng registration.
		        MiPushClient.subscribe(context, PushHelper.TOPIC_ALL, null);
				MiPushClient.subscribe(context, PushHelper.TOPIC_ANDROID, null);
			} else {
				log = context.getString(R.string.register_fail);
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				log = context.getString(R.string.set_alias_success, cmdArg1);
			} else {
				log = context.getString(R.string.set_alias_fail, message.getReason());
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				log = context.getString(R.string.unset_alias_success, cmdArg1);
			} else {
				log = context.getString(R.string.unset_alias_fail, message.getReason());
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				log = context.getString(R.string.subscribe_topic_success, cmdArg1);
			} else {
				log = context.getString(R.string.subscribe_topic_fail, message.getReason());
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				log = context.getString(R.string.unsubscribe_topic_success, cmdArg1);
			} else {
				log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
				log = context.getString(R.string.set_accept_time_success, cmdArg1, cmdArg2);
			} else {
				log = context.getString(R.string.set_accept_time_fail, message.getReason());
			}
		} else {
			// Any command not listed above is logged only with its reason text.
			log = message.getReason();
		}
		Logger2.debug(TAG, log);
	}
}
