package com.evnotra.Pregnant1.entity;

/**
 * The ad shown once per cycle around ovulation: a picture that opens a link or a post.
 */
public class OvulationAd implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String pic;
    public String link;
    public int tid;
}
