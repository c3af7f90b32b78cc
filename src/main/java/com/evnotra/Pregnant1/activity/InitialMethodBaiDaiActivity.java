/*
 * PlainActivity screen showing only the fixed title given to super.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 如何观察白带
 */
public class InitialMethodBaiDaiActivity extends PlainActivity {

    public InitialMethodBaiDaiActivity() {
        super("如何观察");
    }
}
