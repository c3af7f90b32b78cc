package com.evnotra.Pregnant1.communitys;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;

/**
 * 版块帖子列表：extras "fid"、"isMyFavGroup"
 */
public class CommunityPostListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("帖子列表");
    }
}
