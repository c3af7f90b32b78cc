package com.evnotra.Pregnant1.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;

/**
 * 直播：extra "extra_data" 为网页传来的直播参数（json）
 */
public class LivePlayerActivity extends BaseFragmentActivity {

    public static void lanuch(Activity activity, String json) {
        Intent intent = new Intent(activity, LivePlayerActivity.class);
        intent.putExtra("extra_data", json);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("直播");
    }
}
