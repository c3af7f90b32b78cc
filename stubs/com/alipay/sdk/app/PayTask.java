package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. There is no Alipay to pay in: every payment answers
 * unpaid, cancelled by the user (resultStatus 6001), in Alipay's result string
 * "resultStatus={..};memo={..};result={..}".
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The result string; the order is never paid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={cancelled};result={}";
    }
}
