/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 商城首页：extra "ztid"
 */
public class StoreMainActivity extends PlainActivity {

    public StoreMainActivity() {
        super("商城");
    }
}
