/*
 * One row of a list that shows either a period label or a Bscan record. item_type says which field
 * applies, and MAX_ITEM_COUNT of 2 matches the two codes 0 and 1.
 */
package com.evnotra.Pregnant1.entity;

import com.evnotra.Pregnant1.db.Bscan;

public class BscanItem{
    public static final int MAX_ITEM_COUNT = 2;
    public static final int ITEM_PERIOD = 0;
    public static final int ITEM_BSCAN = 1;

    /**
     * Defaults to ITEM_PERIOD, so a new row reads as a period row until setItem_type changes it.
     */
    private int item_type = ITEM_PERIOD;

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    /**
     * 每一条List项都可能为这两类
     */
    private String period;

    private Bscan bscan;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Bscan getBscan() {
        return bscan;
    }

    public void setBscan(Bscan bscan) {
        this.bscan = bscan;
    }
}
