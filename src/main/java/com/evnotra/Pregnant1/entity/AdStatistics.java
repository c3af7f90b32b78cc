package com.evnotra.Pregnant1.entity;

/**
 * One ad display (type 1) or click (type 2) kept until it is reported. space is the ad id and date
 * the time in epoch seconds. Gson stores a list of these in the preferences.
 */
public class AdStatistics {

    private int type;
    private int space;
    private int date;

    public AdStatistics(int type, int space, int date) {
        this.type = type;
        this.space = space;
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public int getSpace() {
        return space;
    }

    public int getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "AdStatistics{type=" + type + ", space=" + space + ", date=" + date + "}";
    }
}
