/*
 * Holds one pregnancy's dates. contain tests a seconds timestamp from periodFirstDate through
 * endDate, both ends inclusive, so the range begins at the cycle's first day, not at startDate.
 * numDaysFrom is signed, so each check passes only on the correct side of its bound.
 */
package com.evnotra.Pregnant1.entity;

import com.evnotra.Pregnant1.utils.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * 一次怀孕: 从所在周期的首日到结束日, 孕周从 startDate 算起
 */
public class PregnancyStage {

    /** 孕期起始日(周期首日, 或按预产期倒推) */
    public DateTime startDate;

    /** 怀孕所在周期的首日 */
    public DateTime periodFirstDate;

    /** 孕期结束日 */
    public DateTime endDate;

    /** 记录怀孕的日期 */
    public DateTime recordDate;

    public PregnancyStage(DateTime startDate, DateTime periodFirstDate, DateTime endDate, DateTime recordDate) {
        this.startDate = startDate;
        this.periodFirstDate = periodFirstDate;
        this.endDate = endDate;
        this.recordDate = recordDate;
    }

    /**
     * @param date 秒
     */
    public boolean contain(int date) {
        DateTime day = DateUtils.fromSeconds(date);
        return periodFirstDate.numDaysFrom(day) >= 0 && day.numDaysFrom(endDate) >= 0;
    }

    @Override
    public String toString() {
        return "PregnancyStage{start=" + startDate + ", record=" + recordDate + ", end=" + endDate + '}';
    }
}
