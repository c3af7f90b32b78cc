/*
 * Screen made of the shared top bar and a fixed title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 激素七项
 */
public class HormoneIndexActivity extends PlainActivity {

    public HormoneIndexActivity() {
        super("激素七项");
    }
}
