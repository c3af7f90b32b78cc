package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.channel.event.IWxCallback;

import org.json.JSONObject;

/**
 * Stand-in for the OpenIM feedback SDK's FeedbackAPI: keeps the feedback page's set-up (app key,
 * title, the app's extra info sent with each feedback) in memory; there is no feedback server.
 */
public class FeedbackAPI {

    private static String appKey;
    private static String title;
    private static JSONObject appExtInfo;

    /** The callback, when given, hears that the set-up is done. */
    public static void initFeedback(Application app, String key, String pageTitle, IWxCallback callback) {
        appKey = key;
        title = pageTitle;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }
}
