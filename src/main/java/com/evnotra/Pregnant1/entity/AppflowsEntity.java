package com.evnotra.Pregnant1.entity;

/**
 * Usage records of the home feed flow, sent as event data. Times are epoch seconds.
 */
public class AppflowsEntity {

    /** A tap on a feed item. */
    public static class FeedFlowItemStatistics {
        public String date;
        public int jump_type;
        public int location;
        public String tid_url;
        public int type;
        public int category;
        /** 1 trying to conceive, 2 pregnant. */
        public int status;
        public int item_time;
    }

    /** A tap on a text ad. */
    public static class FeedFlowTextAdStatistics {
        public String date;
        public String ad_id;
        public int item_time;
    }

    /** The feed scrolled to its end. */
    public static class FeedFlowBottomStatistics {
        public String date;
        public int status;
        public int browse_location;
        public int item_time;
    }
}
