package com.evnotra.Pregnant1.activity;

/**
 * 运动饮食
 */
public class PregnancyDietListActivity extends PlainActivity {

    public PregnancyDietListActivity() {
        super("运动饮食");
    }
}
