/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 记录
 */
public class RecodeActivityNew extends PlainActivity {

    public RecodeActivityNew() {
        super("记录");
    }
}
