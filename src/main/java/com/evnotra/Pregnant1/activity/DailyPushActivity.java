package com.evnotra.Pregnant1.activity;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;

/**
 * 每日推送
 */
public class DailyPushActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("每日推送");
    }
}
