package com.evnotra.Pregnant1.entity;

import java.io.Serializable;

import hirondelle.date4j.DateTime;

/**
 * One suggested intercourse day; the higher suggestLevel, the better the chance.
 */
public class SexPlan implements Serializable {

    private static final long serialVersionUID = 1L;

    public DateTime day;
    public int suggestLevel;

    public SexPlan(DateTime day, int suggestLevel) {
        this.day = day;
        this.suggestLevel = suggestLevel;
    }
}
