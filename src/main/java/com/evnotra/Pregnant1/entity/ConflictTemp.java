/*
 * Holds the local and hardware temperatures recorded for one entry, identified by id and an int
 * timestamp. getCheckedTemp returns whichever one the isHardwareTempChecked flag selects.
 */
package com.evnotra.Pregnant1.entity;

/**
 * 数据同步体温冲突类
 */
public class ConflictTemp implements JsonTag {
    public long id;
    public int timestamp;
    public double localTemp, hardwareTemp;

    /** 默认显示硬件体温 */
    public boolean isHardwareTempChecked = true;

    public ConflictTemp(long id, int timestamp, double localTemp, double hardwareTemp) {
        this.id = id;
        this.timestamp = timestamp;
        this.localTemp = localTemp;
        this.hardwareTemp = hardwareTemp;
    }

    public double getCheckedTemp() {
        return isHardwareTempChecked ? hardwareTemp : localTemp;
    }
}
