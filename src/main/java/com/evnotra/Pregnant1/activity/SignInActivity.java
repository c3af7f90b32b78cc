/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 签到
 */
public class SignInActivity extends PlainActivity {

    public SignInActivity() {
        super("签到");
    }
}
