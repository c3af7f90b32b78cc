/*
 * Title-only screen; the top bar shows the title passed to super.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends PlainActivity {

    public MyFavoriteActivity() {
        super("我的收藏");
    }
}
