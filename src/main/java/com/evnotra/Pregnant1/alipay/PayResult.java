/*
 * Keeps the raw string returned by a payment call and, once parseResult has run, the resultStatus
 * value taken from it. getResultStatus returns null before parsing.
 */
package com.evnotra.Pregnant1.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：PayTask.pay 返回的 "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {

    private final String rawResult;
    private String resultStatus;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * 解析结果，取出 resultStatus 花括号中的值；没有时为null
     */
    public void parseResult() {
        // A null or empty raw result leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus=")) {
                String value = item.substring("resultStatus=".length());
                int start = value.indexOf('{');
                int end = value.lastIndexOf('}');
                // For "resultStatus={9000}" the value is "{9000}", so start is 0, end is 5 and the
                // result is "9000". Without a proper brace pair, the whole text after '=' is kept.
                // A later resultStatus item overwrites an earlier one.
                resultStatus = start >= 0 && end > start ? value.substring(start + 1, end) : value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
