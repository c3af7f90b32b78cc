package com.alibaba.mobileim.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the OpenIM SDK's ToastHelper.
 */
public class ToastHelper {

    public static void showToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
