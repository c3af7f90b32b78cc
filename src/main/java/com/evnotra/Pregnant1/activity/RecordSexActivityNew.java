/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 同房记录：extra "time"（秒）
 */
public class RecordSexActivityNew extends PlainActivity {

    public RecordSexActivityNew() {
        super("同房");
    }
}
