/*
 * Gives PlainActivity the report title and adds no fields or methods of its own.
 */
package com.evnotra.Pregnant1.communitys;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 举报：extras "extra_data" tid、"extra_data_2" pid、"extra_data_3" fid
 */
public class CommunityPostReportActivity extends PlainActivity {

    public CommunityPostReportActivity() {
        super("举报");
    }
}
