/*
 * Error report that fills in device and app details as it is built. platform is fixed and mobile
 * comes from DeviceUtils at field initialization. The constructor adds the OS and app versions,
 * plus cuid and ip from SharedPreferencesUtil. type, url, method and message stay null until the
 * caller sets them.
 */
package com.evnotra.Pregnant1.entity;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

public class ErrorLog implements JsonTag {

    /**
     * Maximum message length in characters, 500; nothing in this class applies it to message.
     */
    public static final int ERROR_LOG_MSG_MAX_LENGTH = 500;

    public static String TYPE_HTTP = "http";
    public static String TYPE_INTERFACE = "interface";
    public static String TYPE_CLIENT = "client";

    public String type; // http | interface | client
    public String cuid;
    public String ip;
    public String url; // 请求的url路径
    public String method; // http请求方法
    public String appversion; // 版本号
    public String platform = "android"; // 操作系统
    public String platformversion; // 操作系统版本号
    public String mobile = DeviceUtils.getPhoneModel();
    public String message;

    public ErrorLog(Context context) {
        this.platformversion = DeviceUtils.getSdkVersionString();
        this.appversion = DeviceUtils.getAppVersionName(context);// 版本号
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
        String cuid = sharedPreferencesUtil.getCuid();
        // An empty or missing stored value leaves the field null rather than "", and the same
        // holds for ip below.
        if (!TextUtils.isEmpty(cuid)) {
            this.cuid = cuid;
        }
        String ip = sharedPreferencesUtil.getIp();
        if (!TextUtils.isEmpty(ip)) {
            this.ip = ip;
        }
    }



    @Override
    public String toString() {
        return "ErrorLog [type=" + type + ", cuid=" + cuid + ", ip=" + ip + ", url=" + url + ", method="
                + method + ", appversion=" + appversion + ", platform=" + platform + ", platformversion="
                + platformversion + ", mobile=" + mobile + ", message=" + message + "]";
    }

}
