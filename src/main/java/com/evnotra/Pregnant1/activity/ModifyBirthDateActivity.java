/*
 * Title-only PlainActivity screen with a fixed title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 修改宝宝信息
 */
public class ModifyBirthDateActivity extends PlainActivity {

    public ModifyBirthDateActivity() {
        super("修改宝宝信息");
    }
}
