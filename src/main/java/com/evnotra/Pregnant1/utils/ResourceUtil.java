/*
 * Looks up a drawable id by name in the app's own package; getIdentifier returns 0 when none
 * matches.
 */
package com.evnotra.Pregnant1.utils;

import android.content.Context;

public class ResourceUtil {
	/**
	 * @param name 图片名称
	 * @return drawable资源id
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
