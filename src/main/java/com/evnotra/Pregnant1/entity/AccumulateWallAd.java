package com.evnotra.Pregnant1.entity;

/**
 * An ad the home tab opens at once: types 3 means val is a web url, otherwise val is a post id.
 */
public class AccumulateWallAd implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int types;
    public String val;
}
