/*
 * Holds one gallery image's url, filled from the server's JSON.
 */
package com.evnotra.Pregnant1.entity;

/**
 * One gallery image.
 */
public class AdvertiseModel implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String url;
}
