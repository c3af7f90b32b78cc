/*
 * Keeps one shared, lazily created stack of open activities that screens push and remove
 * themselves from. finishAll closes every tracked screen at once, and isActivityOpen checks for a
 * screen by its simple class name. It also builds an intent that relaunches the welcome screen as
 * a launcher entry.
 */
package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Stack;

public class ActivityStack {
	private static ActivityStack instance = null;
	private Stack<Activity> activities = null;

	private ActivityStack() {
		activities = new Stack<Activity>();
	}

	public static ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	public void push(Activity activity) {
		activities.push(activity);
	}
	
	public void remove(Activity activity){
		activities.remove(activity);
	}

	public void finishAll() {
		while (!activities.isEmpty()) {
			// Pops from the top, so the most recently pushed activity finishes first and the stack
			// ends empty.
			Activity activity = activities.pop();
			if (activity != null) {
				activity.finish();
			}
		}
	}
	
	public static Intent getLauncherIntent(Context context){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Names the welcome activity as an explicit component in this app's package; NEW_TASK lets
		// a non-activity context start it.
		intent.setComponent(new ComponentName(context.getPackageName(),
				"com.evnotra.Pregnant1.activity.WelcomeActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return intent;
	}
	
	public boolean isActivityOpen(String activityName) {
		for(Activity act: activities){
			// Compares simple class names only, so same-named classes in different packages match
			// alike.
			if (act.getClass().getSimpleName().equals(activityName)) {
				return true;
			}
		}
		return false;
	}
}
