/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 科普专栏：extra "extra_data" 专栏id
 */
public class ScienceColumnActivity extends PlainActivity {

    public ScienceColumnActivity() {
        super("专栏");
    }
}
