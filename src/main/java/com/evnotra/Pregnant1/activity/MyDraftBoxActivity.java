/*
 * PlainActivity screen showing nothing but its fixed title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 我的草稿
 */
public class MyDraftBoxActivity extends PlainActivity {

    public MyDraftBoxActivity() {
        super("我的草稿");
    }
}
