/*
 * Title-only screen built on PlainActivity with a fixed title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 排卵试纸（LH）
 */
public class OvulationMainActivity extends PlainActivity {

    public OvulationMainActivity() {
        super("排卵试纸");
    }
}
