package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the MiPush SDK's PushMessageReceiver: the app's receiver of pushed messages and
 * command results. The app declares its subclass in the manifest with an intent filter for
 * {@link #ACTION_RECEIVE}; {@link #deliver} sends a message to it the way the push service would,
 * and {@link MiPushClient} sends each command's result the same way.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String EXTRA_COMMAND = "mipush_command";

    /** Broadcasts the message to the app's receiver. */
    public static void deliver(Context context, MiPushMessage message) {
        context.sendBroadcast(intent(context).putExtra(EXTRA_MESSAGE, message));
    }

    static void deliver(Context context, MiPushCommandMessage result) {
        context.sendBroadcast(intent(context).putExtra(EXTRA_COMMAND, result));
    }

    private static Intent intent(Context context) {
        return new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            onReceiveMessage(context, (MiPushMessage) message);
        }
        Object result = intent.getSerializableExtra(EXTRA_COMMAND);
        if (result instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) result);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
