/*
 * Carries the parsed ad groups, one AdvertiseType per stage, behind a plain getter and setter.
 */
package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * All ads, grouped by stage.
 */
public class AdList implements JsonTag {

    private static final long serialVersionUID = 1L;

    private List<AdvertiseType> data;

    public List<AdvertiseType> getData() {
        // Null until set or filled from JSON.
        return data;
    }

    public void setData(List<AdvertiseType> data) {
        this.data = data;
    }
}
