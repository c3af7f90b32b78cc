/*
 * Activity that only passes its fixed title, "同步体温数据", to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 同步体温计数据：extra "extra_data"（SyncableHardware）
 */
public class SyncThermometerDataActivity extends PlainActivity {

    public SyncThermometerDataActivity() {
        super("同步体温数据");
    }
}
