package com.evnotra.Pregnant1.communitys;

import android.os.Bundle;
import android.text.TextUtils;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;

/**
 * 编辑文字：extras "extra_data" 文字、"title" 标题（可无）
 */
public class EditTextActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        String title = getIntent().getStringExtra("title");
        setTopBarTitle(TextUtils.isEmpty(title) ? "编辑" : title);
    }
}
