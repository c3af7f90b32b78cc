package com.evnotra.Pregnant1.activity;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;

/**
 * 引导页：登录失效时清空任务栈后进入
 */
public class GuideActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(getString(R.string.app_name));
    }
}
