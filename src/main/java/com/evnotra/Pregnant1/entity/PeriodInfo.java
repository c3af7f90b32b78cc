/*
 * Models one menstrual cycle by its first and last day, its bleeding length and its cycle length.
 * From these it derives the ovulation day and the chart bands. contain tests a seconds timestamp
 * against the cycle. toBgEntry turns the menses and the ovulation window into day numbers for
 * ChartDataFactory, and it leaves out the ovulation band once a pregnancy is recorded.
 */
package com.evnotra.Pregnant1.entity;

import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.views.bbtchart.ChartDataFactory;
import com.evnotra.Pregnant1.views.bbtchart.CyclePhase;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 一个月经周期: 从经期首日到下次经期的前一天
 */
public class PeriodInfo {

    /** 黄体期天数: 排卵日在下次经期前14天 */
    public static final int LUTEAL_DAYS = 14;

    /** 排卵期: 排卵日前5天到后4天 */
    public static final int OVULATION_DAYS_BEFORE = 5;
    public static final int OVULATION_DAYS_AFTER = 4;

    /** 周期首日(经期第一天) */
    public DateTime firstDate;

    /** 周期最后一天 */
    public DateTime endDate;

    /** 经期天数 */
    public int bloodDays;

    /** 周期天数 */
    public int periodDays;

    /** 是否最后一个周期 */
    public boolean isLastPeriod;

    /** 记录怀孕的日期, 没有为null */
    public DateTime pregnantDay;

    /** 记录孕期结束的日期, 没有为null */
    public DateTime pregnantEndDay;

    /**
     * @param date 秒
     */
    public boolean contain(int date) {
        DateTime day = DateUtils.fromSeconds(date);
        // numDaysFrom gives a signed day count, so both checks hold only when day lies from
        // firstDate through endDate, both ends inclusive.
        return firstDate.numDaysFrom(day) >= 0 && day.numDaysFrom(endDate) >= 0;
    }

    /**
     * 排卵日: 下次经期前14天, 不早于经期结束后一天
     */
    public DateTime getOvlDate() {
        // Example: periodDays 28 and bloodDays 5 give max(14, 5) = 14, which is day 15 of the
        // cycle. A 17-day cycle gives max(3, 5) = 5, the first day after bleeding.
        return firstDate.plusDays(Math.max(periodDays - LUTEAL_DAYS, bloodDays));
    }

    /**
     * 体温图的背景色带: 经期和排卵期, x 为 1970-1-1 起的天数
     */
    public Collection<CyclePhase> toBgEntry() {
        ArrayList<CyclePhase> phases = new ArrayList<CyclePhase>();
        int first = DateUtils.getDaysFromEpochOf(firstDate);
        phases.add(ChartDataFactory.createMenstrualPhase(first, first + bloodDays - 1));
        if (pregnantDay == null) {
            int ovl = DateUtils.getDaysFromEpochOf(getOvlDate());
            // The band starts 5 days before ovulation but never inside the menses. Example: first
            // 100, bloodDays 5 and ovl 114 give a start of max(109, 105) = 109 and an end of 118.
            int start = Math.max(ovl - OVULATION_DAYS_BEFORE, first + bloodDays);
            phases.add(ChartDataFactory.createOvulationPhase(start, ovl + OVULATION_DAYS_AFTER));
        }
        return phases;
    }

    @Override
    public String toString() {
        return "PeriodInfo{first=" + firstDate + ", end=" + endDate + ", blood=" + bloodDays
                + ", days=" + periodDays + ", last=" + isLastPeriod + ", pregnant=" + pregnantDay + '}';
    }
}
