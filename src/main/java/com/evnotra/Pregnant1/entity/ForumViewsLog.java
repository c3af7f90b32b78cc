package com.evnotra.Pregnant1.entity;

/**
 * Time spent in one forum: date in epoch seconds, times the number of visits, duration_time the
 * seconds spent.
 */
public class ForumViewsLog {

    public int date;
    public int fid;
    public int times;
    public int duration_time;
}
