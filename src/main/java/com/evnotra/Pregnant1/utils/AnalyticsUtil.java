/*
 * Sends analytics events through MobclickAgent, always passing the application instance as the
 * context. The two methods that take parameters share one map: they clear it and put a single pair
 * before each send, so each event carries only the pair set just before it.
 */
package com.evnotra.Pregnant1.utils;

import android.support.v4.util.ArrayMap;

import com.evnotra.Pregnant1.CrazyApplication;
import com.umeng.analytics.MobclickAgent;

/** 
 * 封装友盟 MobclickAgent 的事件统计。
 * */
public final class AnalyticsUtil {

	/**
	 * Holds at most one entry per event. It must be cleared before each reuse, or the previous
	 * event's pair would be sent again.
	 */
	private static  ArrayMap<String,String> eventParams =new ArrayMap<String, String>(1);
	
	public static void onEventWithParam(String EventId,String key,String value){
		eventParams.clear();
		eventParams.put(key, value);
		MobclickAgent.onEvent(CrazyApplication.getInstance(), EventId, eventParams);
	}

	public static void onEvent(String EventId){
		MobclickAgent.onEvent(CrazyApplication.getInstance(), EventId);
	}
	
	public static void onEventBBSV4(String value){
		eventParams.clear();
		eventParams.put("社区首页", value);
		MobclickAgent.onEvent(CrazyApplication.getInstance(), "社区V4", eventParams);
	}
	
}
