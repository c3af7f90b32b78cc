/*
 * A mutable holder for the computed state of one day: the date, the pregnancy-related stage, the
 * period the day belongs to, day indexes within the period and the pregnancy, a suggested-sex flag
 * and an ovulation chance. Callers fill the public fields directly. isPregnant looks only at the
 * stage, and toString lists every field for logging.
 */
package com.evnotra.Pregnant1.utils;

import com.evnotra.Pregnant1.entity.PeriodInfoEx;
import com.evnotra.Pregnant1.entity.ProStage;

import hirondelle.date4j.DateTime;

public class TodayStatus {

    /**
     * 日期
     */
    public DateTime date;

    /**
     * 准妈妈当前阶段
     */
    public ProStage todayStage = ProStage.UNKNOW;

    /**
     * 今天属于那一次经期
     */
    public PeriodInfoEx todayBelongPeriod;

    /**
     * 当前月经周期，月经期Day(N)
     */
    public int periodDayIndex;

    /**
     * 当前处于孕期的 第几天
     */
    public int pregnancyDayIndex;

    /**
     * 当天是否记载着推荐性生活
     */
    public boolean isSuggestSexDay;

    /**
     * 排卵几率
     */
    public int ovulationChance;

    public boolean isPregnant() {
        // Only the HuaiYun stage counts as pregnant. The default UNKNOW stage returns false.
        return todayStage == ProStage.HuaiYun;
    }

    @Override
    public String toString() {
        // The ovulation chance is printed under the label OvalteChance, not its field name, so log
        // searches must use that label.
        return "TodayStatus{" +
                "date=" + date +
                ", todayStage=" + todayStage +
                ", todayBelongPeriod=" + todayBelongPeriod +
                ", periodDayIndex=" + periodDayIndex +
                ", pregnancyDayIndex=" + pregnancyDayIndex +
                ", isSuggestSexDay=" + isSuggestSexDay +
                ", OvalteChance=" + ovulationChance +
        '}';
    }
}
