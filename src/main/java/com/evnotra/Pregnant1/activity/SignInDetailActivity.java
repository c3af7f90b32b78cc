/*
 * Activity that passes null to PlainActivity and overrides title() to pick its title from the
 * intent's "indicator" extra.
 */
package com.evnotra.Pregnant1.activity;



/**
 * 签到详情：extra "indicator" 0 签到任务、1 签到详情、2 签到消耗
 */
public class SignInDetailActivity extends PlainActivity {

    private static final String[] TITLES = {"签到任务", "签到详情", "签到消耗"};

    public SignInDetailActivity() {
        super(null);
    }

    @Override
    protected String title() {
        int indicator = getIntent().getIntExtra("indicator", 0);
        // An indicator outside 0–2, such as 5 or -1, falls back to index 0, "签到任务".
        return TITLES[indicator >= 0 && indicator < TITLES.length ? indicator : 0];
    }
}
