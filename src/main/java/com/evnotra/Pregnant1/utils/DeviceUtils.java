/*
 * Read-only helpers over Build, PackageManager, ConnectivityManager, ActivityManager, the
 * notification manager and the input method service. Package and metadata lookups that fail are
 * logged and fall back to neutral values instead of throwing: an empty string or 0. Network checks
 * treat a missing service or network as offline and return false or -1. The keyboard methods act
 * on the view passed in and its window.
 */
package com.evnotra.Pregnant1.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 设备、系统与网络信息
 */
public final class DeviceUtils {

    /**
     * 渠道名，取自 manifest 的 UMENG_CHANNEL meta-data；没有时为空串
     */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Bundle.get returns Object because a numeric-looking manifest value is stored as
                // a number, and toString covers both numbers and strings.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the method then falls through to the empty
            // string.
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A package without a versionName and a failed lookup both give an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 fetch only the basic package fields that the two version getters need.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 系统版本号，如 "9"
     */
    public static String getSdkVersionString() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 用于 User-Agent 的系统描述，如 "Android/9 (Pixel 3)"
     */
    public static String getSystemInfo() {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
    }

    public static boolean isMeizu() {
        // A case-insensitive substring match, so "Meizu" and "MEIZU" both pass; a null
        // manufacturer gives false.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("meizu");
    }

    /**
     * MIUI 系统会设置 ro.miui.ui.version.name
     */
    public static boolean isMiui() {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure, including a missing class or method, gives false.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The call is static with an empty default, so an unset property reads as empty and
            // the result is false.
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name", ""));
        } catch (Exception e) {
            return false;
        }
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null here makes every network check below report no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only a connected Wi-Fi network counts; connected mobile data returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前连接的网络类型（ConnectivityManager.TYPE_*），无网络时为 -1
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * 本应用是否在前台（最上层任务属于本应用）
     */
    public static boolean isAppOnTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for the top task only. On newer systems getRunningTasks returns only the caller's
        // own tasks, so the package comparison is the real test.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty list, or a task without a top activity, counts as not on top.
        return !tasks.isEmpty() && tasks.get(0).topActivity != null
                && context.getPackageName().equals(tasks.get(0).topActivity.getPackageName());
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 资源（如 raw 下的提示音）的 android.resource:// 地址
     */
    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    public static void showKeyboard(View view, Context context) {
        // Focus is requested first because the input method attaches to the focused view;
        // SHOW_IMPLICIT lets the system decline when the user did not ask for input.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so any view attached to the window works, and flags 0
        // hides the keyboard unconditionally.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
