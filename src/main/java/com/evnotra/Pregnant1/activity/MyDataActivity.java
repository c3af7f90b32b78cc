/*
 * Screen with the shared top bar and its fixed title only.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 个人资料
 */
public class MyDataActivity extends PlainActivity {

    public MyDataActivity() {
        super("个人资料");
    }
}
