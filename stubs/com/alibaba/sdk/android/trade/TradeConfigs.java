package com.alibaba.sdk.android.trade;

/**
 * Stand-in for the trade (Baichuan) SDK's TradeConfigs: how item pages are shown.
 */
public class TradeConfigs {

    public static String defaultItemDetailWebViewType;
}
