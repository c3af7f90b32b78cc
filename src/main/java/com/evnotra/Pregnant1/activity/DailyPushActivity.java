/*
 * Screen showing only a top bar with the title passed to super.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 每日推送
 */
public class DailyPushActivity extends PlainActivity {

    public DailyPushActivity() {
        super("每日推送");
    }
}
