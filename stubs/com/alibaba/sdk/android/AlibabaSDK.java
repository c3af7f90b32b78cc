package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.callback.InitResultCallback;

/**
 * Stand-in for the trade (Baichuan) SDK's AlibabaSDK, a plain one: there is no store service
 * behind it, so set-up has nothing to fetch and reports success.
 */
public class AlibabaSDK {

    private static Environment environment = Environment.ONLINE;

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static void asyncInit(Context context, InitResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
