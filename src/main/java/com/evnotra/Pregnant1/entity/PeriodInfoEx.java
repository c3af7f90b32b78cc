/*
 * A cycle that also carries the pregnancy falling in it. The constructor copies every PeriodInfo
 * field from the given cycle. pregnancyStage stays null until setPregnancy attaches it.
 */
package com.evnotra.Pregnant1.entity;

/**
 * 周期, 附带这一周期里的怀孕
 */
public class PeriodInfoEx extends PeriodInfo {

    public PregnancyStage pregnancyStage;

    public PeriodInfoEx(PeriodInfo info) {
        firstDate = info.firstDate;
        endDate = info.endDate;
        bloodDays = info.bloodDays;
        periodDays = info.periodDays;
        isLastPeriod = info.isLastPeriod;
        pregnantDay = info.pregnantDay;
        pregnantEndDay = info.pregnantEndDay;
    }

    public void setPregnancy(PregnancyStage pregnancyStage) {
        this.pregnancyStage = pregnancyStage;
    }
}
