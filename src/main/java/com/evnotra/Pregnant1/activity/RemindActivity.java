package com.evnotra.Pregnant1.activity;

/**
 * 提醒：extra "is_temperature"
 */
public class RemindActivity extends PlainActivity {

    public RemindActivity() {
        super("提醒");
    }
}
