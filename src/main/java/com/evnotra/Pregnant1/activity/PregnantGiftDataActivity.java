/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 好孕大礼包
 */
public class PregnantGiftDataActivity extends PlainActivity {

    public PregnantGiftDataActivity() {
        super("好孕大礼包");
    }
}
