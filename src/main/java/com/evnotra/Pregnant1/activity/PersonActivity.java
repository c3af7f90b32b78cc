/*
 * Title-only screen; the isFromModifyDialog extra is not read here.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 个人中心：extra "isFromModifyDialog"
 */
public class PersonActivity extends PlainActivity {

    public PersonActivity() {
        super("个人中心");
    }
}
