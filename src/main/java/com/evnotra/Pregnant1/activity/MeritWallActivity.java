package com.evnotra.Pregnant1.activity;

/**
 * 功德墙
 */
public class MeritWallActivity extends PlainActivity {

    public MeritWallActivity() {
        super("功德墙");
    }
}
