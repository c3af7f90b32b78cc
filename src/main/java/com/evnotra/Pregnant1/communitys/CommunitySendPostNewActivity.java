package com.evnotra.Pregnant1.communitys;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;

/**
 * 发帖：extras "extra_data_2" 版块（CommunityPoTheme）、"extra_data_3"、"extra_data_4" 图片、"extra_flag"、"extra_boolean"、"post_type"、"activity"
 */
public class CommunitySendPostNewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("发帖");
    }
}
