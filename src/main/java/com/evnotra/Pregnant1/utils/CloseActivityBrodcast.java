/*
 * A broadcast receiver bound to one activity that finishes it when any intent reaches it; the
 * action filter is chosen at registration.
 */
package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播（注册时给定的 action，如 "com.evnotra.Pregnant1.CloseActivity"）后关闭所属页面
 */
public class CloseActivityBrodcast extends BroadcastReceiver {
    private final Activity activity;

    public CloseActivityBrodcast(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The isFinishing check avoids a second finish when the broadcast arrives while the page
        // is already closing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
