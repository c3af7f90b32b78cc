package com.evnotra.Pregnant1.activity;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;

/**
 * 百宝箱
 */
public class BaiBaoBoxActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("百宝箱");
    }
}
