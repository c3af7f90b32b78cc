package com.alibaba.sdk.android.callback;

/**
 * Stand-in for the trade (Baichuan) SDK's InitResultCallback.
 */
public interface InitResultCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
