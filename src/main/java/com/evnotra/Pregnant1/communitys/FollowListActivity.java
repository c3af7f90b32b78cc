/*
 * Takes its title from the isFollow extra. A missing extra counts as true and gives the
 * follow-list title.
 */
package com.evnotra.Pregnant1.communitys;


import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 关注或粉丝列表：extras "uid"、"isFollow"（true 关注列表，false 粉丝列表）
 */
public class FollowListActivity extends PlainActivity {

    public FollowListActivity() {
        super(null);
    }

    @Override
    protected String title() {
        return getIntent().getBooleanExtra("isFollow", true) ? "关注列表" : "粉丝列表";
    }
}
