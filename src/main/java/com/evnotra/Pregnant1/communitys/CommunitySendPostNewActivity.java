package com.evnotra.Pregnant1.communitys;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 发帖：extras "extra_data_2" 版块（CommunityPoTheme）、"extra_data_3"、"extra_data_4" 图片、"extra_flag"、"extra_boolean"、"post_type"、"activity"
 */
public class CommunitySendPostNewActivity extends PlainActivity {

    public CommunitySendPostNewActivity() {
        super("发帖");
    }
}
