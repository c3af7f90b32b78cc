/*
 * List of recommended items, each a flat Item record with author, ids, counts, text and url. The
 * VIEWTYPE_ and TYPE_ constants give the codes for item view kinds and for the recommendation
 * stage.
 */
package com.evnotra.Pregnant1.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日推荐
 */
public class DailyPushMessage implements JsonTag {

    public static class Item {

        @Override
        public String toString() {
            // Prints all eleven Item fields, quoting the strings.
            return "Item{" +
                    "author='" + author + '\'' +
                    ", id='" + id + '\'' +
                    ", types=" + types +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    ", tid=" + tid +
                    ", fid=" + fid +
                    ", authorid=" + authorid +
                    ", views=" + views +
                    ", replies=" + replies +
                    '}';
        }

        public String author;
        public String id;
        public int types;
        public String title;
        public String content;
        public String url;
        public int tid;
        public int fid;
        public int authorid;
        public int views;
        public int replies;
    }

    /**
     * ItemView的类型－帖子
     */
    public static final int VIEWTYPE_POST = 1;
    /**
     * ItemView的类型－二级链接
     */
    public static final int VIEWTYPE_URL = 3;

    /**
     * 推荐类型 0备孕
     */
    public static final int TYPE_PREPARE_PREGNANT = 0;
    /**
     * 推荐类型 1孕期
     */
    public static final int TYPE_PREGNANT_PERIOD = 1;

    public List<Item> list;

    /**
     * Returns a new empty list when list is null so callers can loop without a null check; items
     * added to that list do not reach list.
     */
    public List<Item> optList() {
        return list == null ? new ArrayList<Item>() : list;
    }

}
