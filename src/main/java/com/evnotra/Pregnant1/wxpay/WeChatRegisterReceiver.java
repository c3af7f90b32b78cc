/*
 * Whenever this receiver gets a broadcast, it registers the app id with a new WeChat API instance;
 * the intent's contents are not read.
 */
package com.evnotra.Pregnant1.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信注册广播
 */
public class WeChatRegisterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WeChatPayHelper.WXAPPID);
    }
}
