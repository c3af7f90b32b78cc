/*
 * Base for title-only screens. It inflates the shared plain layout, wires the back button and
 * shows title(), which subclasses override when the title depends on the intent or on resources.
 */
package com.evnotra.Pregnant1.activity;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;

/**
 * 只有标题栏的界面（layout/a_plain），标题由子类给出
 */
public class PlainActivity extends BaseFragmentActivity {

    private final String title;

    public PlainActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(title());
    }

    /** 标题：默认为构造时给出的，随intent而变的由子类覆写 */
    protected String title() {
        return title;
    }
}
