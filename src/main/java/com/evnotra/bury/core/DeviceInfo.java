/*
 * Collects device and app facts for the event-tracking code: time strings, a device identifier,
 * the foreground activity name, version and model text, and an MD5 hex helper. Instance methods
 * run on one process-wide instance that holds the application context. The identifier and activity
 * lookups first check their permission through hasPermission, and a missing permission gives an
 * empty string. The static helpers need no instance.
 */
package com.evnotra.bury.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evnotra.Pregnant1.utils.Logger2;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo {

	private Context appContext = null;
	private static DeviceInfo instance;

	private DeviceInfo(Context context) {
		// Holding the application context instead of the caller's keeps the long-lived singleton
		// from pinning an activity.
		appContext = context.getApplicationContext();
	}

	public static DeviceInfo getInstance(Context context) {
		// The first non-null context wins and later contexts are ignored; before that, a null
		// context returns null.
		if (instance == null && context != null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}
	/**
	 * 获取当前时间
	 */
	public String getCurrentTime() {
		Date date = new Date();
		// A new formatter is built on each call, in the default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * Unix时间格式化
	 * @param timestamp
	 * @return
	 */
	public static String formatTime(long timestamp) {
		// timestamp is in milliseconds; saveAppStartDate's log multiplies its seconds by 1000
		// before calling this.
		Date date = new Date(timestamp);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}


	/**
	 * 获取时间戳 - 秒
	 * @return
	 */
	public static long getUnixTimeSeconds() {
		// Integer division truncates, so 12 999 ms becomes 12 s.
		return System.currentTimeMillis()/1000;
	}

	/**
	 * @return the device id, falling back to the serial number when the device id is empty;
	 *         "" when READ_PHONE_STATE is missing or nothing could be read
	 * */
	public String getDeviceId2() {
		String id = null;
		if (appContext == null) {
			id = "";
		} else if (hasPermission("android.permission.READ_PHONE_STATE")) {
			String trimStr = null;
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
			if (id != null) {
				trimStr = new String(id);
				// Removing every '0' detects an id made only of zeros: "000000" trims to "" and
				// triggers the serial fallback, while "350001" trims to "351" and is kept.
				trimStr = trimStr.replace("0", "");
			} else {
				trimStr = "";
			}
			
			// The fallback runs only from API 9, so on older releases an all-zero id passes the
			// check below and is returned as is.
			if ( (TextUtils.isEmpty(id) || TextUtils.isEmpty(trimStr)) 
					&& Build.VERSION.SDK_INT>=9) {
				try {
					Logger2.debug("getDeviceID is null ==>>getting from the permission READ_PHONE_STATE ==>>");
					// 读取useid 为序列号
					Class<?> c = Class.forName("android.os.SystemProperties");
					Method get = c.getMethod("get", String.class, String.class );
					// The property is read with "unknown" as its default, so an unset serial
					// yields "unknown", not "".
					id = (String)(get.invoke(c, "ro.serialno", "unknown" ));
				} catch(Exception ignored) {
					Logger2.error("getDeviceID ==>>", "deviceid is null ==>>", ignored);
					// Any reflection failure leaves id null, which the check below turns into "".
					id = null;
				}
			} 
			
			if(!TextUtils.isEmpty(id)) {
				Logger2.debug("getDeviceID deviceId:" + id);
			} else {
				Logger2.debug("getDeviceID deviceId is null");
				id = "";
			}
		} else {
			Logger2.debug("lost permissioin lost----->android.permission.READ_PHONE_STATE");
			id = "";
		}
		
		return id;
	}

	/**
	 * 判断是否拥有某种权限
	 * @param permission
	 * @return true/false
	 */
	public boolean hasPermission(String permission) {
		// Needs a non-null appContext; getDeviceId2 and getTopActivityName test that before
		// calling.
		return PackageManager.PERMISSION_GRANTED == appContext.getPackageManager().checkPermission(permission,
				appContext.getPackageName());

	}

	public String md5(String str) {
		MessageDigest messageDigest;
		String encryptStr = "";
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(str.getBytes());
			byte[] bytes = messageDigest.digest();
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// The mask gives 0..255, and values under 16 get a leading zero so each byte takes
				// two digits: 0x0A becomes "0a", and the 16-byte digest becomes 32 characters.
				int number = bytes[i] & 0xff;
				if (number < 16) {
					stringBuffer.append("0");
				}
				stringBuffer.append(Integer.toHexString(number));
			}
			encryptStr = stringBuffer.toString();

		} catch (NoSuchAlgorithmException e) {
			Logger2.debug("MD5Utility-getMD5 error");
			e.printStackTrace();
		}

		// Stays "" if MD5 is unavailable.
		return encryptStr;
	}
	/**
	 * @return get top activity name 只能获取栈中第一个Activity的信息
	 */
	public String getTopActivityName() {
		String topActivityClassName = "";
		if (appContext == null) {
			topActivityClassName = "";
			Logger2.debug("getActivityName - context is null that do not get the activity's name ");

		} else {
			final ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
			if (hasPermission("android.permission.GET_TASKS")) {
				// Asks for a single task, the most recent, and takes its top activity.
				ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
				ComponentName topActivity = runningTaskInfo.topActivity;
				topActivityClassName = topActivity.getClassName();
			} else {
				Logger2.error("lost permission", "android.permission.GET_TASKS");// 没有Activity的权限，
			}
		}
		return topActivityClassName;
	}

	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			versionName = pm.getPackageInfo(
					context.getPackageName(), 0).versionName;
			// A null or empty version name, or any exception while reading it, gives "".
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;

	}

	/**
	 * 取得本机系统版本及机型信息
	 * 
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		// Produces text such as "from android sdk version:28 mobile versionCode:9 phone model:X".
		return new StringBuffer().append("from android ")
				.append("sdk version:" + Build.VERSION.SDK_INT)
				.append(" mobile versionCode:" + Build.VERSION.RELEASE)
				.append(" phone model:" + Build.MODEL).toString();
	}
}
