/*
 * Lists the users who rewarded a post, as items that carry only a uid. It has no logic.
 */
package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * The users who rewarded a post.
 */
public class RewardThreadEntity implements JsonTag {

    private static final long serialVersionUID = 1L;

    public List<RewardItem> list;

    public static class RewardItem implements JsonTag {
        private static final long serialVersionUID = 1L;
        public int uid;
    }
}
