package com.evnotra.bury;

import android.content.Context;

import com.evnotra.bury.core.PreferencesHelper;

/**
 * 
 * <p>负责采集数据，并保存到本地。</p>
 * 
 */
public class StatisticsAgent {
	/**
	 * Created when the class loads; the constructor sets statsThread, which every static method
	 * below depends on.
	 */
	private static StatisticsAgent instance = new StatisticsAgent();
	private static StatisticsThread statsThread;
	
	private StatisticsAgent(){
		statsThread = StatisticsThread.getInstance();
	}
	
	/**
	 * 保存是否为生产环境的标记
	 * 
	 * @param ctx
	 * @param isRelease 是否为生产环境
	 */
	public static void setReportEnabled(Context ctx, boolean isRelease){
		// The stored flag decides whether EventUploader sends to the production or the staging
		// URL.
		PreferencesHelper.getInstance(ctx).saveIsRelease(isRelease);
	}
	
	/**
	 * 
	 * @param ctx
	 * @param category
	 */
	public static void onPageStart(Context ctx, String category){
		statsThread.onPageStart(ctx, category);
	}
	
	/**
	 * <p>Activity的onPause方法中调用该方法</p>
	 * 
	 * @param ctx
	 * @param category
	 */
	public static void onPause(Context ctx, String category){
		statsThread.onPause(ctx, category);
	}
	
	/**
	 * 
	 * <p>Activity的onResume方法中调用该方法</p>
	 * 
	 * @param ctx
	 * @param category 唯一化，例如:"帖子-platform-tag-标记帖"
	 */
	public static void onResume(Context ctx, String category){
		statsThread.onResume(ctx, category);
	}
	
	/**
	 * 
	 * <p>记录当前页面内的事件</p>
	 * 
	 * @param ctx
	 * @param category
	 * @param event
	 */
	public static void addEvent(Context ctx, String category, String event){
		statsThread.addEvent(ctx, category, event);
	}
	
	/**
	 * 
	 * 事件对应的key可以重复出现。更加细致的事件记录
	 * @param ctx
	 * @param event 事件名对应key
	 * @param eventData 事件数据例如："{'color':blue,'size':small}"
	 */
	public static void addEventData(Context ctx, String event, String eventData){
		statsThread.addEventData(ctx , event, eventData);
	}
}
