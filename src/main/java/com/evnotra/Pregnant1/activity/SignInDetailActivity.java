package com.evnotra.Pregnant1.activity;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;

/**
 * 签到详情：extra "indicator" 0 签到任务、1 签到详情、2 签到消耗
 */
public class SignInDetailActivity extends BaseFragmentActivity {

    private static final String[] TITLES = {"签到任务", "签到详情", "签到消耗"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        int indicator = getIntent().getIntExtra("indicator", 0);
        setTopBarTitle(TITLES[indicator >= 0 && indicator < TITLES.length ? indicator : 0]);
    }
}
