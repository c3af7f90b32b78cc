/*
 * Title-only screen; PlainActivity puts its fixed title in the top bar.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 好孕率
 */
public class LuckPregnancyActivity extends PlainActivity {

    public LuckPregnancyActivity() {
        super("好孕率");
    }
}
