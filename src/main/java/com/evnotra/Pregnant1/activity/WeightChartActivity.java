/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 体重记录
 */
public class WeightChartActivity extends PlainActivity {

    public WeightChartActivity() {
        super("体重记录");
    }
}
