/*
 * A single, already started HandlerThread that hands each tracking call straight to EventManager.
 * Each call still runs on the caller's thread, because nothing is posted to this thread's looper.
 */
package com.evnotra.bury;

import android.content.Context;
import android.os.HandlerThread;

public class StatisticsThread extends HandlerThread {
	
	private static StatisticsThread instance;
	
	private StatisticsThread() {
		super("Example Statistics");
		// The thread starts in the constructor, so getInstance always returns a running thread.
		start();
	}
	
	/**
	 * Synchronized lazy creation makes concurrent first calls share one instance.
	 */
	public synchronized static StatisticsThread getInstance() {
		if (null == instance) {
			instance = new StatisticsThread();
		}
		return instance;
		
	}

	public void onPageStart(Context context, String name){
		EventManager.onPageStart(context, name);
	}
	
	public void onPause(Context context, String name){
		EventManager.onPause2(context, name);
	}
	
	public void addEvent(Context context, String category, String event){
		EventManager.addEvent(context, category, event);
	}
	
	public void onResume(Context context, String name){
		EventManager.onResume2(context, name);
	}
	
	public void addEventData(Context context, String name, String eventData){
		EventManager.addEventData(context, name, eventData);
	}
	
}
