package com.evnotra.Pregnant1.activity;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;

/**
 * B超付款确认：extra "extra_data" 为Bundle（serve_id、serve_price）
 */
public class BscanPayConfirmActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("确认付款");
    }
}
