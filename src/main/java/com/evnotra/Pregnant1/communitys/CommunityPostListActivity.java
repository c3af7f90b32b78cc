/*
 * Adds an essence button to the title bar that opens the essence list for the current fid. It also
 * times each stretch during which the screen is resumed: onResume records the start, and onPause
 * builds a log entry with the elapsed seconds and stores it as JSON through spfUtil.
 */
package com.evnotra.Pregnant1.communitys;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.PlainActivity;
import com.evnotra.Pregnant1.entity.ForumViewsLog;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.JsonUtil;

/**
 * 版块帖子列表：extras "fid"、"isMyFavGroup"；标题栏右侧"精华"打开该版块的精华帖。
 * 离开时记下一次访问（日期、fid、次数1、停留秒数），由CrazyIntentService上传
 */
public class CommunityPostListActivity extends PlainActivity {

    /**
     * Elapsed-realtime mark taken in onResume, so changes to the wall clock do not affect the
     * measured duration.
     */
    private long resumedAt;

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
        // A missing fid extra is passed on as 0.
        intent.putExtra("extra_data", getIntent().getIntExtra("fid", 0));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ForumViewsLog log = new ForumViewsLog();
        log.date = DateUtils.getNowTimestamp();
        log.fid = getIntent().getIntExtra("fid", 0);
        log.times = 1;
        // Counts whole seconds, truncated, so a visit of 2.9 s logs 2. Each pause adds a separate
        // entry with times set to 1.
        log.duration_time = (int) ((SystemClock.elapsedRealtime() - resumedAt) / 1000);
        spfUtil.addForumViewsLog(JsonUtil.toJson(log));
    }
}
