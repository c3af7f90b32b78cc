/*
 * Title-only screen titled with the app name, read in title() because resources need a created
 * Context.
 */
package com.evnotra.Pregnant1.activity;


import com.evnotra.Pregnant1.R;

/**
 * 引导页：登录失效时清空任务栈后进入
 */
public class GuideActivity extends PlainActivity {

    public GuideActivity() {
        super(null);
    }

    @Override
    protected String title() {
        return getString(R.string.app_name);
    }
}
