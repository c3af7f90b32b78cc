/*
 * Title-only screen; PlainActivity shows the fixed title passed to super.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 活动
 */
public class ActCenterActivity extends PlainActivity {

    public ActCenterActivity() {
        super("活动");
    }
}
