package com.evnotra.Pregnant1.entity;

/**
 * One LH reading of a test strip scan, with the time (epoch milliseconds) it was taken.
 */
public class LhEntity {

    public int lh;
    public long timestamp;

    public LhEntity(int lh, long timestamp) {
        this.lh = lh;
        this.timestamp = timestamp;
    }

    public int getLevel() {
        return getLevel(lh);
    }

    /**
     * The band of a reading, as the strip analysis gives them: 1 for up to 15, 2 for 16 to 49, 3 from
     * 50. No reading (0 or below, e.g. the -1 of "none stored") is level 0.
     */
    public static int getLevel(int lh) {
        if (lh <= 0) {
            return 0;
        } else if (lh < 16) {
            return 1;
        } else if (lh < 50) {
            return 2;
        }
        return 3;
    }

    @Override
    public String toString() {
        return "LhEntity{lh=" + lh + ", timestamp=" + timestamp + "}";
    }
}
