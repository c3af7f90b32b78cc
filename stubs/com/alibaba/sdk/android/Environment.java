package com.alibaba.sdk.android;

/**
 * Stand-in for the trade (Baichuan) SDK's Environment: which of its servers the SDK talks to.
 */
public enum Environment {
    ONLINE
}
