/*
 * Gives PlainActivity the browsing-history title and nothing else.
 */
package com.evnotra.Pregnant1.communitys;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 浏览记录
 */
public class RecentViewsActivity extends PlainActivity {

    public RecentViewsActivity() {
        super("浏览记录");
    }
}
