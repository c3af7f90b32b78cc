package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's ShareSDK, a plain one: there is no share service to set up.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
