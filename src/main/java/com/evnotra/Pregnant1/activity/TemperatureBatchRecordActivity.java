/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 基础体温批量记录
 */
public class TemperatureBatchRecordActivity extends PlainActivity {

    public TemperatureBatchRecordActivity() {
        super("批量记录");
    }
}
