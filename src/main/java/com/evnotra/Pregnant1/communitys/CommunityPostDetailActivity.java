/*
 * Gives PlainActivity the post-detail title and adds no fields or methods of its own.
 */
package com.evnotra.Pregnant1.communitys;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 帖子详情：extras "tid"、"pid"、"fromSendPost"、"fromThesis"
 */
public class CommunityPostDetailActivity extends PlainActivity {

    public CommunityPostDetailActivity() {
        super("帖子详情");
    }
}
