/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 备忘录：extra "timeStamp"（当天开始的秒）
 */
public class RemarkMainActivity extends PlainActivity {

    public RemarkMainActivity() {
        super("备忘录");
    }
}
