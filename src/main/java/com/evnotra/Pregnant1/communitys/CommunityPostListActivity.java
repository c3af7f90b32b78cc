package com.evnotra.Pregnant1.communitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 版块帖子列表：extras "fid"、"isMyFavGroup"；标题栏右侧"精华"打开该版块的精华帖
 */
public class CommunityPostListActivity extends PlainActivity {

    public CommunityPostListActivity() {
        super("帖子列表");
    }

    @Override
    public void initUI() {
        super.initUI();
        Button essence = (Button) findViewById(R.id.btn_title_right);
        essence.setText("精华");
        essence.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, AllEssencePostListActivity.class);
        intent.putExtra("extra_data", getIntent().getIntExtra("fid", 0));
        startActivity(intent);
    }
}
