package com.evnotra.Pregnant1.activity;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;

/**
 * 输入预产期
 */
public class ExpectedBirthDateActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("预产期");
    }
}
