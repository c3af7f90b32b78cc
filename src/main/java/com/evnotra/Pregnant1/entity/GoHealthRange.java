package com.evnotra.Pregnant1.entity;

/**
 * A named health range; period_name holds the names it applies to.
 */
public class GoHealthRange implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String period_name;
}
