/*
 * Gives PlainActivity the location title and nothing else.
 */
package com.evnotra.Pregnant1.communitys;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 所在地：extra "extra_data"
 */
public class PlaceActivity extends PlainActivity {

    public PlaceActivity() {
        super("所在地");
    }
}
