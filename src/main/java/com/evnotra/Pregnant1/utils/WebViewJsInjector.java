/*
 * Passes app data to pages in a WebView by running javascript: URLs that assign JSON text to
 * global variables: the access token, device and location info, and an optional image list. It
 * also maps a four-character flag string to the labels of a page's menu options.
 */
package com.evnotra.Pregnant1.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evnotra.Pregnant1.entity.AccessToken;
import com.evnotra.bury.core.PreferencesHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJsInjector {
	
	public static void injectJsData(Context context, WebView webview) {
		injectUserToken(context, webview);// 注入用户身份Token
		injectPhoneInfo(context, webview);// 注入手机信息
	}
	
	private static void injectUserToken(Context context, WebView webview) {
		SharedPreferencesUtil sp = new SharedPreferencesUtil(context);
		AccessToken mtoken = new AccessToken(sp.getAccessToken());
		Gson g = new Gson();
		String results = g.toJson(mtoken);
		// Gson output is wrapped in single quotes, so the page receives crazyjson as a string it
		// must parse itself.
		webview.loadUrl("javascript:var crazyjson='" + results + "'");
	}
	
	public static void injectAskDoctorList(Context context, WebView webview, ArrayList<String> imgurls){
		// No variable is set when CommonUtils.isNotEmpty rejects the list.
		if(CommonUtils.isNotEmpty(imgurls)){
			Gson g = new Gson();
			String imgListJson = g.toJson(imgurls);
			webview.loadUrl("javascript:var crazyAskDoctor='" + imgListJson + "'");
		}
	}
	
	public static void injectPhoneInfo(Context context, WebView webview) {		
		String result = buildPhoneInfoJson(context);
		if (!TextUtils.isEmpty(result)) {
			webview.loadUrl("javascript:var crazyPhoneInformation='" + result + "'");
		}
	}
	
	private static String buildPhoneInfoJson(Context context) {
		JSONObject json = new JSONObject();
		// A JSONException stops filling at that key, and the fields already put are still
		// returned.
		try {
			json.put("mobile", "Android");
			json.put("mobiletype", DeviceUtils.getPhoneModel());
			json.put("mobileversion",DeviceUtils.getSdkVersionString());
			json.put("appversion", DeviceUtils.getAppVersionName(context));
			json.put("version", DeviceUtils.getVersionCode(context));
			json.put("network", DeviceUtils.isWifiConnected(context) ? "WIFI" : "MOBILE");
			json.put("timezone", new SharedPreferencesUtil(context).getTimeZone());
			json.put("longitude", PreferencesHelper.getInstance(context).getLongitude());
			json.put("latitude", PreferencesHelper.getInstance(context).getLatitude());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static String[] parseShareOptions(String values) {
		// Null or any length other than four falls back to "1111", all four options; e.g. "1010"
		// yields share and copy link, in that order.
		if (values == null || values.length() != 4) {
			values = "1111";
		}
		ArrayList<String> modes = new ArrayList<String>();
		if (values.charAt(0) == '1') {
			modes.add("分享");
		}
		if (values.charAt(1) == '1') {
			modes.add("刷新");
		}
		if (values.charAt(2) == '1') {
			modes.add("复制链接");
		}
		if (values.charAt(3) == '1') {
			modes.add("在浏览器打开");
		}
		String[] modestr = new String[modes.size()];
		for (int i = 0, len = modes.size(); i < len; i++) {
			modestr[i] = modes.get(i);
		}
		return modestr;
	}
}
