/*
 * Content for a feed screen: a FeedFlow holding three item lists named time_7, time_12 and time_18
 * plus two ad lists, and a textad list of FlipText entries. optList returns textad, or a new empty
 * list when it is null that is not stored back.
 */
package com.evnotra.Pregnant1.entity;

import java.util.ArrayList;
import java.util.List;

public class FeedFlowEntity implements JsonTag {
    public static final long serialVersionUID = 1L;
    public FeedFlow feedflow;//中间多级新闻流
    public List<FlipText> textad;//底部文字广告

    public List<FlipText> optList() {
        return textad == null ? new ArrayList<FlipText>() : textad;
    }

    public static class FeedFlow {
        public List<FeedFlowItem> time_7;
        public List<FeedFlowItem> time_12;
        public List<FeedFlowItem> time_18;

        /**
         * Element types come from FeedFlowType: ad holds BigPicAdvertise entries and ad_list holds
         * FeedFlowAdvertise entries.
         */
        public List<FeedFlowType.BigPicAdvertise> ad;
        public List<FeedFlowType.FeedFlowAdvertise> ad_list;
    }

    /**
     * One text ad: its text, link, color string and id, all kept as strings.
     */
    public static class FlipText {
        public String ad_text;
        public String ad_link;
        public String ad_color;
        public String ad_id;
    }

    /**
     * A feed entry usable as IFeedFlowData; type holds one of the three TYPE_ codes 1 to 3, and
     * width and height travel with thumb_pic.
     */
    public static class FeedFlowItem implements IFeedFlowData {
        public static final int TYPE_ESSENCE_POST=1;//备孕 精品区
        public static final int TYPE_HOT_POST=2;//孕期 热门回复区
        public static final int TYPE_DOCTOR=3;//广告医生

        public int type;
        public int realPosition;//真正的position
        public int sort;
        public String sub_title;
        public String username;
        public String thumb_pic;
        public String jump_content;
        public String title;
        public int view_count;
        public String tid_url;
        public String fid_url;
        public int category;
        public int uid;
        public int status;
        public String avatar;
        public int width, height;
    }
}
