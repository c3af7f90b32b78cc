package com.evnotra.Pregnant1.communitys;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;

/**
 * 回复帖子：extras "extra_data" 引用、"extra_data_2"、"extra_data_3"
 */
public class CommunityPostReplyActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("回复");
    }
}
