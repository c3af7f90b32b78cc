package com.evnotra.Pregnant1.entity;

/**
 * The community's search suggestions, comma separated.
 */
public class Keyword implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String keywords;
}
