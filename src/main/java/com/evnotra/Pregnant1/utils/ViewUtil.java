/*
 * Null-tolerant helpers for finding views. Each findView overload returns null when its container
 * is null, and otherwise casts the found view to the type the caller expects. The
 * findViewAndBindClick overloads combine a lookup with setOnClick. Because the cast is unchecked,
 * a wrong type shows up as a ClassCastException where the caller assigns the result, not inside
 * these methods.
 */
package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class ViewUtil {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(Activity activity, int id) {
		return (activity == null) ? null : (T) activity.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View view, int id) {
		return (view == null) ? null : (T) view.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(Dialog dialog, int id) {
		return (dialog == null) ? null : (T) dialog.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewAndBindClick(View parent, int id, View.OnClickListener onClickListener) {
		View view = findView(parent, id);
		// A missing id or a null container yields a null view. setOnClick then does nothing, and
		// null is returned.
		setOnClick(view, onClickListener);
		return (T) view;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewAndBindClick(Activity activity, int id, View.OnClickListener onClickListener) {
		View view = findView(activity, id);
		setOnClick(view, onClickListener);
		return (T) view;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewAndBindClick(Dialog dialog, int id, View.OnClickListener onClickListener) {
		View view = findView(dialog, id);
		setOnClick(view, onClickListener);
		return (T) view;
	}

	public static void setOnClick(View view, View.OnClickListener onClickListener) {
		if (view != null)
			view.setOnClickListener(onClickListener);
	}

}
