package com.evnotra.Pregnant1.communitys;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;

/**
 * 帖子详情：extras "tid"、"pid"、"fromSendPost"、"fromThesis"
 */
public class CommunityPostDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("帖子详情");
    }
}
