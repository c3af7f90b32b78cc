/*
 * Keeps period cycles and the pregnancy stages derived from them in a lazily created singleton and
 * answers questions about a single day, given as epoch seconds. update(PoMenses) rebuilds both
 * lists from the supplied data, then recomputes today's status, which also stores a pregnant or
 * not-pregnant flag in preferences. Day queries check pregnancy first, then the cycle containing
 * the day, and for days after the last recorded cycle fall back to a cycle predicted by
 * PoMensesUtil. Until update has run, the lists are empty and queries give UNKNOW, -1, 5, false,
 * empty text or null.
 */
package com.evnotra.Pregnant1.utils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.Pregnancy;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.PeriodInfo;
import com.evnotra.Pregnant1.entity.PeriodInfoEx;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.entity.PregnancyStage;
import com.evnotra.Pregnant1.entity.ProStage;
import com.evnotra.bury.core.PreferencesHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 孕期管理器
 *
 */
public class PregnancyStageManager {
    private static PregnancyStageManager instance;

    /**
     * 周期列表
     */
    private CopyOnWriteArrayList<PeriodInfoEx> periodInfos = new CopyOnWriteArrayList<>();

    /**
     * Built in the same order as the periods they come from, so the last element belongs to the
     * latest period.
     */
    private CopyOnWriteArrayList<PregnancyStage> pregnancyStages = new CopyOnWriteArrayList<>();

    private TodayStatus currentDayStatus;

    /**
     * The data last given to update; prediction for days past the last recorded cycle reads it.
     */
    private PoMenses poMenses;

    public static PregnancyStageManager getInstance() {
        if (instance == null) {
            instance = new PregnancyStageManager();
        }
        return instance;
    }

    private PregnancyStageManager() {
    }

    /**
     * 重置
     */
    public void resetPoMensesUtil() {
        PoMensesUtil.reset();
    }

    /**
     * 获取某日所处的阶段
     */
    public ProStage getProStage(int date) {
        // Pregnancy overrides the cycle phase; a day code that is neither menses, ovulation nor
        // safe leaves UNKNOW.
        ProStage result = ProStage.UNKNOW;
        if (isPregnant(date)) {
            result = ProStage.HuaiYun;
        } else {
            PeriodInfoEx periodInfo = getPeriodInfoOf(date);
            if (periodInfo != null) {
                int code = PoMensesUtil.getDayType(date, periodInfo);
                if (PoMensesUtil.isMenses(code)) {
                    result = ProStage.YueJin;
                } else if (PoMensesUtil.isOvulation(code)) {
                    result = ProStage.PaiLuan;
                } else if (PoMensesUtil.isSafe(code)) {
                    result = ProStage.AnQuan;
                }
            }
        }
        return result;
    }

    /**
     * 获取某日所属的周期
     */
    public PeriodInfoEx getPeriodInfoOf(int date) {
        // The first cycle whose range contains the day wins, in the order supplied to update.
        for (PeriodInfoEx info : periodInfos) {
            if (info.contain(date))
                return info;
        }

        // 不在列表中且晚于最后一个周期，则按最新一组推算
        if (!isPeriodInfoEmpty()) {
            PeriodInfoEx lastInfo = periodInfos.get(periodInfos.size() - 1);
            DateTime targetDay = DateUtils.toDateOnly(DateUtils.fromSeconds(date));
            // Only days strictly after the last cycle's end are predicted; days before the first
            // cycle or in gaps between cycles return null. A predicted cycle is built fresh on
            // each call and not stored.
            boolean isAfterLastPeriod = targetDay.gt(lastInfo.endDate);
            if (isAfterLastPeriod) {
                PeriodInfo p = PoMensesUtil.predictPeriodInfo(date, poMenses);
                return new PeriodInfoEx(p);
            }
        }
        return null;
    }

    /**
     * 获取指定日期是否在怀孕日期期间
     */
    public PregnancyStage getPregnancyStageOf(int date) {
        for( PregnancyStage p : pregnancyStages ){
            if( p.contain(date))
                return p;
        }
        return null;
    }

    /**
     * 找到最近的一次怀孕日期。
     */
    public PregnancyStage getLatestPregnancyStage(){
        if( pregnancyStages == null || pregnancyStages.size() <= 0 )
            return null;
        return pregnancyStages.get( pregnancyStages.size() - 1 );
    }

    /**
     * 注意，只有在符合怀孕情况下，才会生成怀孕对象
     */
    public boolean isPregnant(int date) {
        PregnancyStage pregnancy = getPregnancyStageOf(date);
        return pregnancy != null;
    }

    /**
     * 获取月经天数，未知返回-1
     */
    public int getCycleDay(int date) {
        PeriodInfoEx info = getPeriodInfoOf(date);
        return calcDayInPeriod(date, info);
    }

    /**
     * Counts from 1: the cycle's first day gives 1 and the day four days later gives 5; a null
     * cycle gives -1.
     */
    public static int calcDayInPeriod(int date, PeriodInfo info) {
        if (info != null) {
            DateTime targetDay = DateUtils.fromSeconds(date);
            return info.firstDate.numDaysFrom(targetDay) + 1;
        }
        return -1;
    }

    /**
     * 获取怀孕天数，未知返回-1；
     */
    public int getPregnancyDays(int date) {
        PregnancyStage pregnancyStage = getPregnancyStageOf(date);
        if (pregnancyStage != null) {

            // A day before startDate gives a negative count, which is clamped to 0.
            int result = pregnancyStage.startDate.numDaysFrom(DateUtils.fromSeconds(date));
            if( result < 0 )
                result = 0;
            return result;
        }
        return -1;
    }

    public String getPregnancyWeekText(int date) {
        int days = getPregnancyDays(date);
        if (days >= 0) {
            // For example, 45 days gives week 6, day 3, shown as 孕6周3天.
            int week = days / 7;
            int day = days % 7;
            return "孕" + week + "周" + day + "天";
        }
        return "";
    }

    public boolean isSafePeriod(int date) {
        // Pregnant days and days with no cycle always give false.
        if (!isPregnant(date)) {
            PeriodInfoEx info = getPeriodInfoOf(date);
            if (info != null) {
                return PoMensesUtil.isSuggestSexDay(date, info);
            }
        }

        return false;
    }

    public int getPeriodCode(int date) {
        // Pregnant days return 1 and days with no cycle return 5; other values come from
        // PoMensesUtil.getOvulationChance.
        if (isPregnant(date))
            return 1;
        PeriodInfoEx info = getPeriodInfoOf(date);
        if (info != null) {
            return PoMensesUtil.getOvulationChance(DateUtils.fromSeconds(date), info,
                    poMenses);
        }
        return 5;
    }

    /**
     * 更新数据
     */
    public void update(PoMenses poMenses) {
        long start = System.currentTimeMillis();
        ArrayList<PeriodInfoEx> newPeriodInfos = new ArrayList<>();
        ArrayList<PregnancyStage> newPregnancies = new ArrayList<>();
        this.poMenses = poMenses;
        if (poMenses != null) {
            RecordDbManager records = RecordDbManager.getInstance(CrazyApplication.getInstance());
            // Each period with a pregnantDay yields one stage, attached to that period and
            // appended in period order.
            for (PeriodInfo info : poMenses.periodInfoList) {
                PeriodInfoEx infoEx = new PeriodInfoEx(info);
                if (infoEx.pregnantDay != null) {
                    PregnancyStage pregnancy = buildPregnancyStage(records, infoEx);
                    infoEx.setPregnancy(pregnancy);
                    newPregnancies.add(pregnancy);
                }
                newPeriodInfos.add(infoEx);
            }
        }
        // Both new lists are built completely before either shared list is replaced.
        periodInfos.clear();
        periodInfos.addAll(newPeriodInfos);

        pregnancyStages.clear();
        pregnancyStages.addAll(newPregnancies);

        // Clearing the cache first makes computeDayStatus skip its same-day shortcut, so today's
        // status is rebuilt from the new lists.
        currentDayStatus = null;
        currentDayStatus = computeDayStatus();

        Logger2.debug("GrilLife", System.currentTimeMillis() - start + "ms");
    }

    /**
     * The stage starts at the period's first day unless getBscanOnDate finds a record for the
     * pregnant day with a positive due date; then it starts 279 days before that date. The end is
     * pregnantEndDay if set; otherwise, for the last period, start plus 279 days or today,
     * whichever is later; otherwise the period's end. A start 300 days ago gives start plus 279
     * days equal to 21 days ago, so the end becomes today.
     */
    private PregnancyStage buildPregnancyStage(RecordDbManager records, PeriodInfoEx infoEx) {
        DateTime startDate = infoEx.firstDate;
        //有预产期时，按预产期倒推孕期起始日
        Pregnancy pregnancy = records.getBscanOnDate(DateUtils.getDayStartSecondsOf(infoEx.pregnantDay));
        if (pregnancy != null && pregnancy.getDue_date_final() > 0) {
            startDate = DateUtils.fromSeconds(pregnancy.getDue_date_final()).minusDays(279);
        }
        DateTime pregnantEndDay = null;
        if (infoEx.pregnantEndDay != null) {
            pregnantEndDay = infoEx.pregnantEndDay; //如果已指定结束日期，则直接使用
        } else if (infoEx.isLastPeriod) {   //最后一个大姨妈周期需要计算。
            DateTime calcDate = startDate.plusDays(279);
            DateTime now = DateUtils.today();
            if (calcDate.lt(now))
                pregnantEndDay = now;
            else
                pregnantEndDay = calcDate;
        } else {
            pregnantEndDay = infoEx.endDate;
        }
        return new PregnancyStage(startDate, infoEx.firstDate, pregnantEndDay, infoEx.pregnantDay);
    }

    /**
     * 检查当天的状态
     */
    public TodayStatus computeDayStatus() {
        DateTime date = DateUtils.today();

        // Recomputed only when there is no status or its date is not today, so repeated calls on
        // one day reuse it.
        if (currentDayStatus == null || !currentDayStatus.date.isSameDayAs(date)) {
            currentDayStatus = new TodayStatus();
            currentDayStatus.date = date;
            int dateInt = DateUtils.getDayStartSecondsOf(date);
            currentDayStatus.todayBelongPeriod = getPeriodInfoOf(dateInt);
            currentDayStatus.todayStage = getProStage(dateInt);
            currentDayStatus.pregnancyDayIndex = getPregnancyDays(dateInt);
            currentDayStatus.periodDayIndex = getCycleDay(dateInt);
            currentDayStatus.isSuggestSexDay = isSafePeriod(dateInt);
            currentDayStatus.ovulationChance = getPeriodCode(dateInt);
            // Both branches report, so the preference is rewritten on every call.
            reportDayStatus(currentDayStatus);
        } else {
            reportDayStatus(currentDayStatus);
        }
        return currentDayStatus;
    }

    private void reportDayStatus(TodayStatus status) {
        if( status.isPregnant() ){
            PreferencesHelper.getInstance( CrazyApplication.getInstance() ).savePregStatus(2);
        }else{
            PreferencesHelper.getInstance( CrazyApplication.getInstance() ).savePregStatus(1);
        }
    }

    public boolean isPeriodInfoEmpty() {
        return periodInfos == null || periodInfos.isEmpty();
    }

    public PeriodInfoEx getLastPeriodInfo() {
        if (periodInfos != null && !periodInfos.isEmpty())
            return periodInfos.get(periodInfos.size() - 1);
        return null;
    }

    public PoMenses getPoMenses() {
        return poMenses;
    }

    /**
     * Returns a new list holding the same period objects, so callers can change the list without
     * touching the shared one.
     */
    public ArrayList<PeriodInfoEx> copyPeriodInfos() {
        ArrayList<PeriodInfoEx> result = new ArrayList<>();
        result.addAll(periodInfos);
        return result;
    }

    public ArrayList<PregnancyStage> copyPregnancyStages(){
        ArrayList<PregnancyStage> result = new ArrayList<>();
        result.addAll( pregnancyStages );
        return result;
    }
}
