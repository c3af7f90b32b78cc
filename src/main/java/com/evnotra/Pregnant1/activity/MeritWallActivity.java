/*
 * Merit wall whose donate button opens SongZiLingMiaoActivity, passing on this screen's extra_data
 * string unchanged.
 */
package com.evnotra.Pregnant1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.wxpay.SongZiLingMiaoActivity;

/**
 * 功德墙：extra "extra_data" 为送子灵庙的活动id，捐献时交给 SongZiLingMiaoActivity
 */
public class MeritWallActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_merit_wall);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("功德墙");
        ViewUtil.findViewAndBindClick(this, R.id.btn_donate, this);
    }

    @Override
    public void onClick(View v) {
        // Only the donate button is bound to this listener; a missing extra_data is passed on as
        // null.
        Intent intent = new Intent(this, SongZiLingMiaoActivity.class);
        intent.putExtra("extra_data", getIntent().getStringExtra("extra_data"));
        startActivity(intent);
    }
}
