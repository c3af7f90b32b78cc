package com.evnotra.Pregnant1.entity;

/**
 * A recommendation of the day. types: 0 a page of posts (ids), 1 a web page (url), 2 a post (tid).
 */
public class TodayRecommend implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int types;
    public String title;
    public String ids;
    public String url;
    public int tid;
}
