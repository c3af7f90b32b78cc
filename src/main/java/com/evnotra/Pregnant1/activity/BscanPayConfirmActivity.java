package com.evnotra.Pregnant1.activity;

/**
 * B超付款确认：extra "extra_data" 为Bundle（serve_id、serve_price）
 */
public class BscanPayConfirmActivity extends PlainActivity {

    public BscanPayConfirmActivity() {
        super("确认付款");
    }
}
