package com.evnotra.Pregnant1.communitys;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;

/**
 * 关注或粉丝列表：extras "uid"、"isFollow"（true 关注列表，false 粉丝列表）
 */
public class FollowListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(getIntent().getBooleanExtra("isFollow", true) ? "关注列表" : "粉丝列表");
    }
}
