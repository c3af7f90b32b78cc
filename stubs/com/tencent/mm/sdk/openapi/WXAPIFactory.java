package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat to pay in: a payment request is
 * always answered unpaid, cancelled (errCode -2), the way WeChat answers, by opening the app's
 * "&lt;package&gt;.wxapi.WXPayEntryActivity" with the answer in its intent, where
 * {@link IWXAPI#handleIntent} hands it to onResp.
 */
public class WXAPIFactory {

    private static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {

        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        /**
         * This only stores the id and reports whether it is non-null; the SDK's registerApp
         * registers the app with WeChat.
         */
        @Override
        public boolean registerApp(String id) {
            appId = id;
            return id != null;
        }

        /**
         * Only payment answers are recognised, and onReq is never called; the SDK's handler also
         * takes other request and answer types.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (BaseResp.typeOf(extras) != PayReq.TYPE) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }

        /**
         * Requests other than PayReq are refused here, while the SDK's sendReq passes any request
         * to WeChat.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null || !(req instanceof PayReq)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = ERR_USER_CANCEL;
            resp.errStr = "cancelled";
            resp.transaction = req.transaction;
            resp.prepayId = ((PayReq) req).prepayId;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            String pkg = context.getPackageName();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity").putExtras(extras);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
