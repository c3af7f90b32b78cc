/*
 * Passes no fixed title to PlainActivity and supplies one from the "title" extra instead, falling
 * back to "编辑" when that extra is missing or empty.
 */
package com.evnotra.Pregnant1.communitys;

import android.text.TextUtils;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 编辑文字：extras "extra_data" 文字、"title" 标题（可无）
 */
public class EditTextActivity extends PlainActivity {

    public EditTextActivity() {
        super(null);
    }

    @Override
    protected String title() {
        String title = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(title) ? "编辑" : title;
    }
}
