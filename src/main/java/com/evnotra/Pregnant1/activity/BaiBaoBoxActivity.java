/*
 * Screen with only a top bar showing its constructor-given title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 百宝箱
 */
public class BaiBaoBoxActivity extends PlainActivity {

    public BaiBaoBoxActivity() {
        super("百宝箱");
    }
}
