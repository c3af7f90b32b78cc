/*
 * Starts an IM login at application start by passing control to the shared LoginHelper instance;
 * init does nothing else.
 */
package com.evnotra.Pregnant1.openim;

import android.app.Application;

/**
 * IM初始化（CrazyApplication.onCreate 中，YWAPI.init 之后调用）
 */
public class OpenImHelper {

	/**
	 * 已登录用户在启动时即登录IM；登录取得IM kit后注册联系人回调（ContactHelper.registerContactCallbacks）
	 */
	public static void init(Application application) {
		LoginHelper.getInstance().login();
	}
}
