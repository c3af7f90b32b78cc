/*
 * Only prepayId is added here; the SDK's PayResp also carries returnKey and extData.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's PayResp: the answer to a {@link PayReq} (type 5).
 */
public class PayResp extends BaseResp {

    private static final String KEY_PREPAY_ID = "wxapi_payresp_prepay_id";

    public String prepayId;

    @Override
    public int getType() {
        return PayReq.TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(KEY_PREPAY_ID, prepayId);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        prepayId = bundle.getString(KEY_PREPAY_ID);
    }
}
