/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 体重帮助
 */
public class WeightHelpActivity extends PlainActivity {

    public WeightHelpActivity() {
        super("帮助");
    }
}
