package com.evnotra.Pregnant1.communitys;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 编辑帖子：extras "extra_data" fid、"extra_data_2" 类型、"extra_data_3" 内容、"extra_data_4" 标题、
 * "extra_data_5" 标题可否编辑、"extra_data_6" pid
 */
public class CommunityEditPostActivity extends PlainActivity {

    public CommunityEditPostActivity() {
        super("编辑帖子");
    }
}
