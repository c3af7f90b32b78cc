package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, carried back to the app
 * in the extras of the intent that opens its entry activity. errCode 0 is success, -2 cancelled.
 */
public abstract class BaseResp {

    static final String KEY_TYPE = "wxapi_resp_type";
    private static final String KEY_ERR_CODE = "wxapi_resp_err_code";
    private static final String KEY_ERR_STR = "wxapi_resp_err_str";
    private static final String KEY_TRANSACTION = "wxapi_resp_transaction";

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }

    /** The type of the answer the bundle carries, 0 when none. */
    public static int typeOf(Bundle bundle) {
        return bundle == null ? 0 : bundle.getInt(KEY_TYPE, 0);
    }
}
