package com.evnotra.Pregnant1.communitys;

import android.os.Bundle;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;

/**
 * 举报：extras "extra_data" tid、"extra_data_2" pid、"extra_data_3" fid
 */
public class CommunityPostReportActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_plain);
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("举报");
    }
}
