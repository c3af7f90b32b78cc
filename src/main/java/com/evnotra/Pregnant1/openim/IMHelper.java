/*
 * Opens a private chat after connect, so the conversation starts with an IM kit in place.
 */
package com.evnotra.Pregnant1.openim;

import android.content.Context;

/**
 * 私信入口
 */
public class IMHelper {

	/**
	 * 与userid的IM帐号开始会话：先确保IM已登录
	 */
	public static void startChat(Context context, String userid) {
		LoginHelper.getInstance().connect();
		ChatHelper.openConversation(context, userid);
	}
}
