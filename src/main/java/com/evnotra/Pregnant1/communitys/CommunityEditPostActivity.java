package com.evnotra.Pregnant1.communitys;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;

/**
 * 编辑帖子：extras "extra_data" fid、"extra_data_2" 类型、"extra_data_3" 内容、"extra_data_4" 标题
 */
public class CommunityEditPostActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("编辑帖子");
    }
}
