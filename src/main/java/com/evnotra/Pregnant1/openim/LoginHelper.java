/*
 * Keeps one process-wide IM kit for the signed-in user: login picks the kit for the current uid
 * and registers contact callbacks when the kit changes, and connect logs in only when no kit is
 * held.
 */
package com.evnotra.Pregnant1.openim;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

/**
 * IM登录：已登录用户(uid>0)的IM帐号为 PUSH_PREFIX + uid，与推送别名相同，
 * 其后缀即uid（见 ChatHelper.getUserIdSuffix）
 */
public class LoginHelper {

	public static final String APP_KEY = "YOUR_APP_KEY";

	private static LoginHelper instance;

	private YWIMKit mIMKit;

	private LoginHelper() {
	}

	public static synchronized LoginHelper getInstance() {
		if (instance == null) {
			instance = new LoginHelper();
		}
		return instance;
	}

	/**
	 * 按当前登录用户取得IM kit；kit换了（换帐号或IM重新初始化）时为新kit注册联系人回调。
	 * 未登录时不做任何事
	 */
	public synchronized void login() {
		int uid = new SharedPreferencesUtil(CrazyApplication.getInstance()).getUid();
		if (uid <= 0) {
			mIMKit = null;
			return;
		}
		YWIMKit kit = YWAPI.getIMKitInstance(ApiUrls.PUSH_PREFIX + uid, APP_KEY);
		// A reference check, so repeated logins for the same account register the callbacks once;
		// uid 123 on the production server, for example, asks for account pregnant1_123.
		if (kit != mIMKit) {
			mIMKit = kit;
			ContactHelper.registerContactCallbacks();
		}
	}

	/**
	 * 保证已连接：还没有IM kit时登录
	 */
	public synchronized void connect() {
		if (mIMKit == null) {
			login();
		}
	}

	/** 未登录时为null */
	public YWIMKit getIMKit() {
		return mIMKit;
	}
}
