package com.alibaba.mobileim.channel.event;

/**
 * Stand-in for the OpenIM SDK's IWxCallback: the answer to an asynchronous IM call.
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
