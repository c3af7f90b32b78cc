/*
 * Gives PlainActivity the reply title and adds no fields or methods of its own.
 */
package com.evnotra.Pregnant1.communitys;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 回复帖子：extras "extra_data" 引用、"extra_data_2"、"extra_data_3"
 */
public class CommunityPostReplyActivity extends PlainActivity {

    public CommunityPostReplyActivity() {
        super("回复");
    }
}
