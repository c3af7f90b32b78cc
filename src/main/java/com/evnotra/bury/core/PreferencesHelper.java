/*
 * Stores tracking state as key-value pairs in one SharedPreferences file named
 * "bzclick_agent_state_" plus the package name. This state covers the session id and time, the
 * last start and exit times, coordinates and their timestamp, a uid, an access token, a release
 * flag and a status code. Each method reopens that file in MODE_MULTI_PROCESS, and each setter
 * writes with commit(), so the value is stored before the setter returns. The singleton fixes the
 * context and package name at its first construction. Getters read the keys their matching setters
 * write, and each supplies its own default for a key never written.
 */
package com.evnotra.bury.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnotra.Pregnant1.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description: 数据存储
 */
public class PreferencesHelper {
	/**
	 * These fields are static, so they keep the values set by the one construction that
	 * getInstance allows.
	 */
	private static PreferencesHelper instance;
	private static Context appContext;
	private static String packageName;

	private PreferencesHelper(Context context) {
		appContext = context.getApplicationContext();
		packageName = appContext.getPackageName();
	}

	/**
	 * Synchronized so two threads cannot both construct an instance; a null context before the
	 * first construction returns null.
	 */
	public static synchronized PreferencesHelper getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new PreferencesHelper(context);
		}
		return instance;
	}

	/**
	 * 保存时间
	 */
	public void saveSessionTime() {
		// MODE_MULTI_PROCESS makes getSharedPreferences reload the file if another process has
		// changed it.
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		// Stored in milliseconds, unlike app_start_date, which holds seconds.
		editor.putLong("session_save_time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 保存会话id
	 * @param sessionId
	 */
	public void saveSessionId(String sessionId) {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("session_id", sessionId);
		editor.commit();
	}

	/**
	 * 保存上次退出时间
	 */
	public void saveAppExitDate() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stored as yyyy-MM-dd HH:mm:ss text rather than a number, so getAppExitDate returns the
		// string exactly as written.
		String exitDate = sdf.format(date);

		editor.putString("app_exit_date", exitDate);
		Logger2.debug("BzPreferencesHelper-app_exit_date=" + exitDate);
		editor.commit();
	}

	public String getAppExitDate() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		// Gives "" if no exit time has been saved.
		return preferences.getString("app_exit_date", "");
	}

	/**
	 * 保存上次启动时间
	 */
	public void saveAppStartDate() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		// Seconds since the epoch; the log multiplies by 1000 because formatTime expects
		// milliseconds, so 1 000 s becomes 1 000 000 ms.
		long startedAt = DeviceInfo.getUnixTimeSeconds();
		editor.putLong("app_start_date", startedAt);
		// commit() reports whether the write reached storage; here that result is only logged.
		boolean bl = editor.commit();

		Logger2.debug("BzPreferencesHelper-app_start_date=" + DeviceInfo.formatTime(startedAt * 1000) + ",commit success=" + bl);

	}

	/**
	 * Stores the value as given, with no unit conversion; the no-argument overload stores seconds,
	 * so a millisecond value here would come back from getAppStartDate 1000 times larger.
	 */
	public void saveAppStartDate(long unix_time) {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("app_start_date", unix_time);
		boolean bl = editor.commit();

		Logger2.debug("BzPreferencesHelper-app_start_date=" + unix_time + ",commit success=" + bl);
	}

	public long getAppStartDate() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		// 0 means no start time has been saved.
		return preferences.getLong("app_start_date", 0);
	}

	/**
	 * 保存经纬度
	 * 
	 * @param latitude
	 */
	public void saveLatitude(String latitude) {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		// Coordinates are kept as strings, so no precision is lost to number conversion, and
		// getLatitude gives "" when unset.
		editor.putString("crazy_latitude", latitude);
		editor.commit();
	}

	public String getLatitude() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		return preferences.getString("crazy_latitude", "");
	}

	public void saveLongitude(String longitude) {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("crazy_longitude", longitude);
		editor.commit();
	}

	public String getLongitude() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		return preferences.getString("crazy_longitude", "");
	}

	public void saveAddrTimestamp(long timestamp) {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("crazy_save_addr_timestamp", timestamp);
		editor.commit();
	}

	public long getAddrTimestamp() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		// 0 means no coordinate timestamp has been saved.
		return preferences.getLong("crazy_save_addr_timestamp", 0);
	}

	/**
	 * 保存uid
	 * 
	 * @param uid
	 */
	public void saveUid(int uid) {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("crazy_uid", uid);
		editor.commit();
	}

	public long getUid() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		// Stored with putInt and read with getInt; the long return type only widens the int, and 0
		// comes back when unset.
		return preferences.getInt("crazy_uid", 0);
	}

	/**
	 * 保存token
	 * 
	 * @param accessToken
	 */
	public void saveAccessToken(String accessToken) {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("crazy_AccessToken", accessToken);
		editor.commit();
	}

	public String getAccessToken() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		// Gives "" when no token has been saved.
		return preferences.getString("crazy_AccessToken", "");
	}

	/**
	 * 保存发布模式
	 * 
	 * @param isRelease
	 */
	public void saveIsRelease(boolean isRelease) {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("crazy_is_release", isRelease);
		editor.commit();
	}

	public boolean isRelease() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		// Defaults to true, so release mode applies until saveIsRelease(false) is written.
		return preferences.getBoolean("crazy_is_release", true);
	}

	/**
	 * 保存怀孕状态
	 * 
	 * @param preg_status
	 */
	public void savePregStatus(int preg_status) {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("crazy_preg_status", preg_status);
		editor.commit();
	}

	public long getPregStatus() {
		SharedPreferences preferences = appContext.getSharedPreferences("bzclick_agent_state_"
				+ packageName, Context.MODE_MULTI_PROCESS);
		// Defaults to 1, not 0, when no status has been saved; as in getUid, the stored int is
		// widened to long.
		return preferences.getInt("crazy_preg_status", 1);
	}

}
