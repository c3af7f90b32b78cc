/*
 * A live-stream screen titled "直播" built on PlainActivity; callers open it through the static
 * lanuch, which carries the JSON parameters in the intent.
 */
package com.evnotra.Pregnant1.player;

import android.app.Activity;
import android.content.Intent;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 直播：extra "extra_data" 为网页传来的直播参数（json）
 */
public class LivePlayerActivity extends PlainActivity {

    public static void lanuch(Activity activity, String json) {
        Intent intent = new Intent(activity, LivePlayerActivity.class);
        intent.putExtra("extra_data", json);
        activity.startActivity(intent);
    }

    public LivePlayerActivity() {
        super("直播");
    }
}
