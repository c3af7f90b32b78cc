package com.evnotra.Pregnant1.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The temple's home: the latest blessings, today's count, yesterday's first blessing and highest
 * gift, the user's run of days, and the server's skin.
 */
public class BlessAppEntity implements JsonTag {

    private static final long serialVersionUID = 1L;

    public List<Item> list;
    public int today_count;
    public First first;
    public Bless bless;
    public CustomSkin skin;

    /**
     * Never null: an empty list when the reply has none.
     */
    public List<Item> optList() {
        return list == null ? new ArrayList<Item>() : list;
    }

    public static class Item implements JsonTag {
        private static final long serialVersionUID = 1L;
        public String nickname;
        public String content;
    }

    public static class First implements JsonTag {
        private static final long serialVersionUID = 1L;
        /** The first incense of the day. */
        public Bless bless;
        /** Yesterday's highest gift. */
        public Virtue virtue;
    }

    public static class Bless implements JsonTag {
        private static final long serialVersionUID = 1L;
        public String nickname;
        /** Days in a row the user has come. */
        public int series_day;
    }

    public static class Virtue implements JsonTag {
        private static final long serialVersionUID = 1L;
        public String nickname;
        /** In fen. */
        public int total_fee;
    }

    public static class CustomSkin implements JsonTag {
        private static final long serialVersionUID = 1L;
        public String skin_pic;
        public String color_1;
        public String color_2;
        public String color_3;
        public String color_4;
        public String color_5;
    }
}
