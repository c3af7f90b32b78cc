/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 写备忘录：extra "timeStamp"（当天开始的秒）
 */
public class RemarkActivity extends PlainActivity {

    public RemarkActivity() {
        super("备忘录");
    }
}
