/*
 * Title-only screen whose title follows the isPost extra; when the extra is absent, it shows the
 * posts title.
 */
package com.evnotra.Pregnant1.activity;



/**
 * 我的主题或回复：extra "isPost"
 */
public class MyPostOrReplyActivity extends PlainActivity {

    public MyPostOrReplyActivity() {
        super(null);
    }

    @Override
    protected String title() {
        return getIntent().getBooleanExtra("isPost", true) ? "我的主题" : "我的回复";
    }
}
