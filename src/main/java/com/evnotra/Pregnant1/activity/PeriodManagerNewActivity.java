/*
 * PlainActivity screen consisting of a top bar and fixed title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 我的经期
 */
public class PeriodManagerNewActivity extends PlainActivity {

    public PeriodManagerNewActivity() {
        super("我的经期");
    }
}
