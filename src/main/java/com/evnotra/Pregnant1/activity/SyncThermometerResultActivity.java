/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 体温计同步结果
 */
public class SyncThermometerResultActivity extends PlainActivity {

    public SyncThermometerResultActivity() {
        super("同步结果");
    }
}
