package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * One ad slot. urls, links and tid are parallel lists, one entry per image: a tid above 0 opens
 * that post, otherwise the link is opened.
 */
public class Advertise implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int id;
    /** The slot name, e.g. "forumHome" or "home_topPregnancy". */
    public String place;
    /** The forum the ad belongs to, 0 for none. */
    public int fid;
    /** Titled ads are text ads, not banner images. */
    public String title;
    public List<String> urls;
    public List<String> links;
    public List<Integer> tid;
}
