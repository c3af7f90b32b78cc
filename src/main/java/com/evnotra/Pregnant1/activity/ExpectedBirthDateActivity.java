/*
 * Title-only PlainActivity screen; the top bar shows its fixed title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 输入预产期
 */
public class ExpectedBirthDateActivity extends PlainActivity {

    public ExpectedBirthDateActivity() {
        super("预产期");
    }
}
