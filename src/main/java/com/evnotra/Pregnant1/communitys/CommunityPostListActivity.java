package com.evnotra.Pregnant1.communitys;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 版块帖子列表：extras "fid"、"isMyFavGroup"
 */
public class CommunityPostListActivity extends PlainActivity {

    public CommunityPostListActivity() {
        super("帖子列表");
    }
}
