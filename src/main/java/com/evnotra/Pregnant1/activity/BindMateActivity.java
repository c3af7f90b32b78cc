/*
 * PlainActivity screen that shows nothing but its fixed top-bar title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 我要绑定
 */
public class BindMateActivity extends PlainActivity {

    public BindMateActivity() {
        super("我要绑定");
    }
}
