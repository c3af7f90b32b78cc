/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 绑定帐号
 */
public class ThirdBindActivity extends PlainActivity {

    public ThirdBindActivity() {
        super("绑定帐号");
    }
}
