/*
 * Gives out the CrazyHttpClient from CrazyHttpClientImpl.getInstance and builds the User-Agent.
 * The User-Agent is a fixed prefix joined to the app version by a dash, then the app name, system
 * info and channel, separated by spaces.
 */
package com.evnotra.Pregnant1.https;

import android.content.Context;

import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.TextFormatHelper;

public final class HttpClientProvider {
	public static CrazyHttpClient getClient(Context context) {
		return CrazyHttpClientImpl.getInstance(context);
	}

	// url get 请求头部 userAgent 统一设置
	public static String buildUserAgent(Context mContext, String channel) {
		channel = TextFormatHelper.nullToEmpty(channel);
		return "bz-crazy-android" + "-" + DeviceUtils.getAppVersionName(mContext) + " "
			+ "Pregnant1" + " " + DeviceUtils.getSystemInfo() + " " + channel;
	}
}
