/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 智能硬件列表
 */
public class ThermometerBindListActivity extends PlainActivity {

    public ThermometerBindListActivity() {
        super("智能硬件");
    }
}
