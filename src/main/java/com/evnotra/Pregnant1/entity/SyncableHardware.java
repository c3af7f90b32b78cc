package com.evnotra.Pregnant1.entity;

/**
 * A bound device whose records are synced, e.g. a thermometer.
 */
public class SyncableHardware implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String id;
    public String icon;
}
