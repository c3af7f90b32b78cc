package com.evnotra.Pregnant1.entity;

import java.util.List;

import hirondelle.date4j.DateTime;

/**
 * The feed-flow entries that are not posts.
 */
public class FeedFlowType {

    /** The header row: the day the feed is for and its text ads. */
    public static class TodayRecommond implements IFeedFlowData {
        public DateTime dateTime;
        public List<FeedFlowEntity.FlipText> textad;
    }

    /** An ad inside the feed. */
    public static class FeedFlowAdvertise implements IFeedFlowData {
        public String ad_id;
        public String title;
        public String pic;
        public String link;
        public int tid;
        public int width, height;
    }

    /** The large picture ad at the top of the feed. */
    public static class BigPicAdvertise extends FeedFlowAdvertise {
    }

    /** The store's flash-deal row. */
    public static class StoreFlashDeal implements IFeedFlowData {
    }

    /** The row that leads to the community tab. */
    public static class CommunityPageIndex implements IFeedFlowData {
    }
}
