/*
 * PlainActivity screen that displays nothing but a fixed top-bar title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 意见反馈
 */
public class FeedBackActivity extends PlainActivity {

    public FeedBackActivity() {
        super("意见反馈");
    }
}
