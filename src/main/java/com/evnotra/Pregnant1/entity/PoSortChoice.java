package com.evnotra.Pregnant1.entity;

/**
 * One choice of a post field: k is the value sent, v the text shown.
 */
public class PoSortChoice implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String k;
    public String v;
}
