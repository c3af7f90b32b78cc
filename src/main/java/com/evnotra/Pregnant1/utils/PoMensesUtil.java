/*
 * Builds the menstrual cycle model and answers day-level questions from it. loadPoMenses reads
 * period records up to today and the personal profile from RecordDbManager. From them it derives
 * each cycle's start, bleeding length, cycle length and pregnancy span, and adds test reminders
 * for a non-pregnant last cycle. The day queries take a PeriodInfo from that model, from
 * predictPeriodInfo or from PregnancyStageManager. getIntelligentAnalysis stores its
 * high-temperature day count in the static highTempDays, which callers read after the call and
 * reset clears.
 */
package com.evnotra.Pregnant1.utils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.db.Temperature;
import com.evnotra.Pregnant1.entity.DaySexPlans;
import com.evnotra.Pregnant1.entity.PeriodInfo;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.entity.PregnancyStage;
import com.evnotra.Pregnant1.entity.SexPlan;
import com.evnotra.Pregnant1.entity.ToDoTask;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 经期模型: 由记录的经期(经期开始/结束、来血、怀孕标记)和个人资料算出周期, 以及周期里每天的类型、
 * 排卵几率、同房建议和基础体温分析。日期 int 均为秒。
 */
public class PoMensesUtil {

    /** 智能分析结果 */
    public enum INTELLIGENT_ANALYSIS {
        /** 没有可提示的 */
        NONE,
        /** 排卵期内体温未升高: 建议同房 */
        SUGGESTIONS_OF_SEX,
        /** 高温后体温回落: 月经可能来了 */
        COMING_OF_MENSTRUATION,
        /** 体温已升高 */
        HIGH_OF_TEMPERATURE,
        /** 高温持续18天以上: 可能怀孕 */
        CHANCE_OF_PREGNANT
    }

    /** 默认周期天数 */
    public static final int DEFAULT_PERIOD_DAYS = 28;
    /** 默认经期天数 */
    public static final int DEFAULT_BLOOD_DAYS = 5;
    /** 预产期在孕期起始日后279天 */
    public static final int PREGNANCY_DAYS = 279;
    /** 高温持续这么多天, 可能怀孕 */
    public static final int PREGNANT_HIGH_TEMP_DAYS = 18;

    /** 日类型 */
    public static final int DAY_NONE = 0;
    /**
     * getDayType returns these codes, and isMenses, isOvulation and isSafe group them; both
     * ovulation codes count as ovulation.
     */
    public static final int DAY_MENSES = 1;
    public static final int DAY_SAFE_BEFORE = 2;
    public static final int DAY_OVULATION = 3;
    public static final int DAY_OVULATION_DAY = 4;
    public static final int DAY_SAFE_AFTER = 5;

    /** 待办的任务id, 与提醒闹钟一致 */
    public static final int TASK_DIPSTICK = 12004;
    public static final int TASK_BCHAO = 12005;

    /** Calendar.status: 来血 */
    private static final int STATUS_BLOOD = 2;

    /** 排卵日前5天到后4天的排卵几率(%) */
    private static final int[] OVULATION_CHANCES = {10, 15, 20, 27, 31, 33, 25, 15, 10, 6};
    /**
     * The percent chance returned for bleeding days.
     */
    private static final int MENSES_CHANCE = 2;
    /**
     * The percent chance for safe days, and for every day of a predicted cycle while the period is
     * late.
     */
    private static final int SAFE_CHANCE = 5;

    /** 最近一次智能分析的高温天数 */
    public static int highTempDays;

    /**
     * Clears the count left by the last analysis; getIntelligentAnalysis also clears it on entry.
     */
    public static void reset() {
        highTempDays = 0;
    }

    // region 读取经期模型

    /**
     * 由记录库的经期记录和个人资料算出周期列表。没有经期记录也没有有效资料时返回null。
     */
    public static PoMenses loadPoMenses() {
        RecordDbManager db = RecordDbManager.getInstance(CrazyApplication.getInstance());
        DateTime today = DateUtils.today();
        InitPersonal personal = db.getValidInitPersonal();
        List<Calendar> records = db.getCalendarRecordsInRange(0, DateUtils.getDayStartSecondsOf(today));

        ArrayList<DateTime> starts = new ArrayList<DateTime>();
        for (Calendar c : records) {
            if (c.getPeriodStart() == 1) {
                DateTime day = dayOf(c.getDate());
                // Duplicate start marks are collapsed only when they are next to each other in the
                // list, so this depends on the records coming in date order.
                if (starts.isEmpty() || !starts.get(starts.size() - 1).isSameDayAs(day)) {
                    starts.add(day);
                }
            }
        }
        // With no start record, the last-period day from a valid profile becomes the single cycle
        // start; with neither, there is no model.
        if (starts.isEmpty()) {
            if (personal == null || personal.getLastday() <= 0) {
                return null;
            }
            starts.add(dayOf(personal.getLastday()));
        }

        int count = starts.size();
        int[] bloodDays = new int[count];
        DateTime[] pregnantDays = new DateTime[count];
        DateTime[] pregnantEndDays = new DateTime[count];
        int knownBlood = 0;
        int knownBloodSum = 0;
        for (int i = 0; i < count; i++) {
            DateTime first = starts.get(i);
            DateTime next = i + 1 < count ? starts.get(i + 1) : null;
            DateTime periodEnd = null;
            DateTime lastBlood = first;
            boolean bloodRun = false;
            for (Calendar c : records) {
                DateTime day = dayOf(c.getDate());
                // A record belongs to cycle i from its first day up to the day before the next
                // start: with first on day 0 and next on day 28, days 0 to 27 are kept.
                if (first.numDaysFrom(day) < 0 || (next != null && day.numDaysFrom(next) <= 0)) {
                    continue;
                }
                // Only the first end mark in the cycle counts.
                if (c.getPeriodEnd() == 1 && periodEnd == null) {
                    periodEnd = day;
                }
                // 首日之后连续的来血记录
                if (c.getStatus() == STATUS_BLOOD && lastBlood.numDaysFrom(day) == 1) {
                    // The blood run grows only through consecutive days: blood on days 1, 2 and 4
                    // ends the run at day 2.
                    lastBlood = day;
                    bloodRun = true;
                }
                // A later start mark (1) clears the end, so the last start in the cycle wins; an
                // end mark (2) counts only after a start, and only once.
                if (c.getPregnancy() == 1) {
                    pregnantDays[i] = day;
                    pregnantEndDays[i] = null;
                } else if (c.getPregnancy() == 2 && pregnantDays[i] != null && pregnantEndDays[i] == null) {
                    pregnantEndDays[i] = day;
                }
            }
            // An explicit end mark takes priority over the blood run; for example, a start on day
            // 0 with blood through day 4 gives bloodDays 5.
            DateTime bloodEnd = periodEnd != null ? periodEnd : bloodRun ? lastBlood : null;
            if (bloodEnd != null) {
                bloodDays[i] = first.numDaysFrom(bloodEnd) + 1;
                // Known bleeding lengths feed the average used for cycles that have none.
                knownBlood++;
                knownBloodSum += bloodDays[i];
            }
        }

        int closedCycles = 0;
        int closedSum = 0;
        // Only closed cycles, those with a following start, that have no pregnancy are averaged.
        for (int i = 0; i + 1 < count; i++) {
            if (pregnantDays[i] == null) {
                closedCycles++;
                closedSum += starts.get(i).numDaysFrom(starts.get(i + 1));
            }
        }
        // A valid profile's length takes priority over the records. Without a profile, closed
        // cycles of 27 and 30 days give round(28.5) = 29.
        int periodDays = personal != null ? personal.getDays()
                : closedCycles > 0 ? Math.round((float) closedSum / closedCycles) : DEFAULT_PERIOD_DAYS;
        // Bleeding uses the same rounding: known runs of 4 and 5 days give 5, and with none the
        // default of 5 is used.
        int avgBlood = knownBlood > 0 ? Math.round((float) knownBloodSum / knownBlood) : DEFAULT_BLOOD_DAYS;

        PoMenses poMenses = new PoMenses();
        for (int i = 0; i < count; i++) {
            PeriodInfo info = new PeriodInfo();
            info.firstDate = starts.get(i);
            info.isLastPeriod = i == count - 1;
            info.bloodDays = bloodDays[i] > 0 ? bloodDays[i] : avgBlood;
            info.pregnantDay = pregnantDays[i];
            info.pregnantEndDay = pregnantEndDays[i];
            if (!info.isLastPeriod) {
                // A closed cycle ends the day before the next start, so its length is the real gap
                // between starts.
                info.periodDays = info.firstDate.numDaysFrom(starts.get(i + 1));
                info.endDate = starts.get(i + 1).minusDays(1);
            } else {
                info.periodDays = periodDays;
                // The open last cycle uses the computed length: a start on day 0 with 28 days ends
                // on day 27.
                info.endDate = info.firstDate.plusDays(periodDays - 1);
                if (info.pregnantDay != null) {
                    // 怀孕的最后一个周期延续到孕期结束
                    DateTime pregnancyEnd = info.pregnantEndDay;
                    if (pregnancyEnd == null) {
                        // Without an end mark, the pregnancy runs to 279 days after the cycle
                        // start, or to today if that day has already passed.
                        DateTime due = info.firstDate.plusDays(PREGNANCY_DAYS);
                        pregnancyEnd = due.lt(today) ? today : due;
                    }
                    // This can only extend the cycle, never shorten it.
                    if (pregnancyEnd.gt(info.endDate)) {
                        info.endDate = pregnancyEnd;
                    }
                }
            }
            // Caps bleeding at the cycle length: a 3-day gap between starts with an average of 5
            // gives 3.
            info.bloodDays = Math.min(info.bloodDays, info.periodDays);
            poMenses.periodInfoList.add(info);
        }

        // count is at least 1 here, so the last cycle always exists.
        PeriodInfo last = poMenses.periodInfoList.get(count - 1);
        poMenses.first_day = DateUtils.formatDay(last.firstDate);
        if (last.pregnantDay == null) {
            // Days past the expected next start: a start on day 0, a 28-day cycle and today on day
            // 30 give 2; earlier days give 0.
            int delay = last.firstDate.plusDays(last.periodDays).numDaysFrom(today);
            poMenses.mensesDelay = delay > 0 ? delay : 0;
            // 试纸在排卵期内测, B超在排卵日前3天到后1天测
            DateTime ovl = last.getOvlDate();
            poMenses.todoList.add(new ToDoTask("dipstick", TASK_DIPSTICK,
                    ovl.minusDays(PeriodInfo.OVULATION_DAYS_BEFORE), ovl.plusDays(PeriodInfo.OVULATION_DAYS_AFTER)));
            poMenses.todoList.add(new ToDoTask("bchao", TASK_BCHAO, ovl.minusDays(3), ovl.plusDays(1)));
        }
        return poMenses;
    }

    /**
     * 最后一个周期之后的某天所在的推算周期
     */
    public static PeriodInfo predictPeriodInfo(int date, PoMenses poMenses) {
        // The model must not be empty. A predicted cycle repeats the last cycle's length and
        // bleeding days, starting the day after the last cycle ends.
        PeriodInfo last = poMenses.periodInfoList.get(poMenses.periodInfoList.size() - 1);
        DateTime day = dayOf(date);
        DateTime first = last.endDate.plusDays(1);
        // Counts the whole cycles between that day and the target. If the last cycle ends on day
        // 27 with length 28 and the target is day 70, first is day 28, (70-28)/28 = 1, and first
        // becomes day 56. A target before first leaves first unchanged.
        int cycles = first.numDaysFrom(day) / last.periodDays;
        if (cycles > 0) {
            first = first.plusDays(cycles * last.periodDays);
        }
        PeriodInfo info = new PeriodInfo();
        info.firstDate = first;
        info.endDate = first.plusDays(last.periodDays - 1);
        info.periodDays = last.periodDays;
        info.bloodDays = last.bloodDays;
        info.isLastPeriod = false;
        return info;
    }

    // endregion

    // region 周期中的一天

    /**
     * 某天在周期中的类型: DAY_MENSES、DAY_SAFE_BEFORE、DAY_OVULATION、DAY_OVULATION_DAY、DAY_SAFE_AFTER,
     * 不在周期内为 DAY_NONE
     */
    public static int getDayType(int date, PeriodInfo info) {
        DateTime day = dayOf(date);
        int index = info.firstDate.numDaysFrom(day);
        // Days outside firstDate to endDate, both ends included, give DAY_NONE.
        if (index < 0 || day.numDaysFrom(info.endDate) < 0) {
            return DAY_NONE;
        }
        // Bleeding days take priority over the ovulation window when the two overlap.
        if (index < info.bloodDays) {
            return DAY_MENSES;
        }
        // offset is the number of days from the ovulation date, negative before it.
        int offset = info.getOvlDate().numDaysFrom(day);
        if (offset == 0) {
            return DAY_OVULATION_DAY;
        }
        if (offset >= -PeriodInfo.OVULATION_DAYS_BEFORE && offset <= PeriodInfo.OVULATION_DAYS_AFTER) {
            return DAY_OVULATION;
        }
        // Outside the window, the side of the ovulation date decides which safe type is returned.
        return offset < 0 ? DAY_SAFE_BEFORE : DAY_SAFE_AFTER;
    }

    public static boolean isMenses(int code) {
        return code == DAY_MENSES;
    }

    public static boolean isOvulation(int code) {
        return code == DAY_OVULATION || code == DAY_OVULATION_DAY;
    }

    public static boolean isSafe(int code) {
        return code == DAY_SAFE_BEFORE || code == DAY_SAFE_AFTER;
    }

    /**
     * 建议同房日: 排卵日前3天到后1天
     */
    public static boolean isSuggestSexDay(int date, PeriodInfo info) {
        int code = getDayType(date, info);
        if (!isOvulation(code)) {
            return false;
        }
        // Both tests must pass: a day in -3 to 1 that is a bleeding day, or lies outside the
        // ovulation window, is not suggested.
        int offset = info.getOvlDate().numDaysFrom(dayOf(date));
        return offset >= -3 && offset <= 1;
    }

    /**
     * 推荐同房日(体温图上的标记)
     */
    public static boolean isRecommendedDay(int date, PeriodInfo info) {
        // Returns exactly the result of isSuggestSexDay.
        return isSuggestSexDay(date, info);
    }

    /**
     * 某天的排卵几率(%)。推算周期里且月经已推迟时, 按安全期算。
     */
    public static int getOvulationChance(DateTime date, PeriodInfo info, PoMenses poMenses) {
        int sec = DateUtils.getDayStartSecondsOf(date);
        // A cycle whose start does not match any modelled cycle is a predicted one; while the
        // period is late, every day of it returns 5.
        if (poMenses != null && poMenses.mensesDelay > 0 && !containsPeriod(poMenses, info)) {
            return SAFE_CHANCE;
        }
        int code = getDayType(sec, info);
        if (isMenses(code)) {
            return MENSES_CHANCE;
        }
        if (isOvulation(code)) {
            int offset = info.getOvlDate().numDaysFrom(DateUtils.toDateOnly(date));
            // The 10-entry table is read at offset plus OVULATION_DAYS_BEFORE, so the first day of
            // the window reads index 0; the window must fit inside the table.
            return OVULATION_CHANCES[offset + PeriodInfo.OVULATION_DAYS_BEFORE];
        }
        return SAFE_CHANCE;
    }

    private static boolean containsPeriod(PoMenses poMenses, PeriodInfo info) {
        for (PeriodInfo p : poMenses.periodInfoList) {
            // Cycles are matched by start day only.
            if (p.firstDate.isSameDayAs(info.firstDate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 好孕几率等级
     */
    public static String getLuckRateLevel(double rate) {
        // Thresholds are in percent: 25 and above is 高, 10 up to 25 is 中, and below 10 is 低; for
        // example, 27 gives 高.
        if (rate >= 25) {
            return "高";
        } else if (rate >= 10) {
            return "中";
        }
        return "低";
    }

    /**
     * 距排卵高峰(排卵日中午)的小时数, 已过为0
     */
    public static double calcOvulationHighTime(DateTime ovlDate, DateTime firstDate, int bloodDays, int periodDays) {
        // Without a stored ovulation date, the estimate is cycle length minus LUTEAL_DAYS after
        // the start, but never fewer than bloodDays.
        DateTime ovl = ovlDate != null ? ovlDate
                : firstDate.plusDays(Math.max(periodDays - PeriodInfo.LUTEAL_DAYS, bloodDays));
        // The peak is noon of that day in the device time zone.
        long peak = DateUtils.withHour(ovl, 12).getMilliseconds(TimeZone.getDefault());
        // A peak 30 hours away returns 30.0, and a peak in the past returns 0.
        double hours = (peak - System.currentTimeMillis()) / 3600000.0;
        return hours > 0 ? hours : 0;
    }

    /**
     * 某天所在周期的首日
     */
    public static DateTime getPeriodFirstDay(int date) {
        // Null when the manager has no cycle for the day.
        PeriodInfo info = PregnancyStageManager.getInstance().getPeriodInfoOf(date);
        return info != null ? info.firstDate : null;
    }

    /**
     * 今天是否处于首日为 firstDay 的周期的排卵期
     */
    public static boolean isInOvulateStage(DateTime firstDay) {
        if (firstDay == null) {
            return false;
        }
        // The cycle is looked up by its own start day, then today's type in that cycle is checked;
        // if today is outside the cycle the type is DAY_NONE, which gives false.
        PeriodInfo info = PregnancyStageManager.getInstance().getPeriodInfoOf(DateUtils.getDayStartSecondsOf(firstDay));
        if (info == null) {
            return false;
        }
        return isOvulation(getDayType(DateUtils.getDayStartSecondsOf(DateUtils.today()), info));
    }

    /**
     * 每个建议同房日的同房计划, 键为 yyyy-MM-dd
     */
    public static Map<String, DaySexPlans> getSexPlans(PoMenses poMenses, RecordDbManager db) {
        Map<String, DaySexPlans> plans = new HashMap<String, DaySexPlans>();
        if (poMenses == null || poMenses.periodInfoList.isEmpty()) {
            return plans;
        }
        // A copy, so the predicted cycle is not added to the model's own list.
        ArrayList<PeriodInfo> infos = new ArrayList<PeriodInfo>(poMenses.periodInfoList);
        PeriodInfo last = infos.get(infos.size() - 1);
        int today = DateUtils.getDayStartSecondsOf(DateUtils.today());
        // When today is past the last cycle, the predicted cycle that contains today is added so
        // its days get plans too.
        if (dayOf(today).gt(last.endDate)) {
            infos.add(predictPeriodInfo(today, poMenses));
        }
        for (PeriodInfo info : infos) {
            // Pregnant cycles get no plans.
            if (info.pregnantDay != null) {
                continue;
            }
            DateTime ovl = info.getOvlDate();
            for (int offset = -3; offset <= 1; offset++) {
                DateTime day = ovl.plusDays(offset);
                int sec = DateUtils.getDayStartSecondsOf(day);
                // Skips offsets that fall on bleeding days or outside the cycle.
                if (!isSuggestSexDay(sec, info)) {
                    continue;
                }
                DaySexPlans dayPlans = new DaySexPlans();
                // The level depends on the offset: -1 and 0 get 3, -3 gets 1, and -2 and 1 get 2.
                dayPlans.add(new SexPlan(day, offset == -1 || offset == 0 ? 3 : offset == -3 ? 1 : 2));
                // A day counts as done when any sex record exists for it.
                dayPlans.setHasDone(!db.getSexRecords(sec).isEmpty());
                plans.put(DateUtils.formatDay(day), dayPlans);
            }
        }
        return plans;
    }

    // endregion

    // region 怀孕

    /**
     * 今天所在孕期的起始日, 不在孕期为null
     */
    public static DateTime getPregnancyStartDate() {
        int today = DateUtils.getDayStartSecondsOf(DateUtils.today());
        PregnancyStage stage = PregnancyStageManager.getInstance().getPregnancyStageOf(today);
        return stage != null ? stage.startDate : null;
    }

    /**
     * 孕周, 不在孕期为0
     */
    public static int getPregnantWeek() {
        int days = PregnancyStageManager.getInstance().getPregnancyDays(DateUtils.getDayStartSecondsOf(DateUtils.today()));
        // Whole weeks by integer division, so 20 days is week 2; zero or negative days give 0.
        return days > 0 ? days / 7 : 0;
    }

    public static DateTime getDueDate(DateTime startDate) {
        return startDate.plusDays(PREGNANCY_DAYS);
    }

    /**
     * 当前孕期的预产期, 不在孕期为null
     */
    public static DateTime getDueDate() {
        DateTime start = getPregnancyStartDate();
        return start != null ? getDueDate(start) : null;
    }

    public static DateTime toDayStart(DateTime dateTime) {
        return dateTime.getStartOfDay();
    }

    /**
     * 天数限制在孕期的 0 到 280 天
     */
    public static int adjustDayOffset(int days) {
        // Clamps to 0 to 280, one past PREGNANCY_DAYS; for example, -3 gives 0 and 300 gives 280.
        return Math.max(0, Math.min(PREGNANCY_DAYS + 1, days));
    }

    /**
     * @param dueCountdown true: 距预产期的天数; false: 孕几周几天
     */
    public static String getPregnancyText(DateTime date, boolean dueCountdown) {
        if (!dueCountdown) {
            return PregnancyStageManager.getInstance().getPregnancyWeekText(DateUtils.getDayStartSecondsOf(date));
        }
        DateTime due = getDueDate();
        if (due == null) {
            return "";
        }
        // Counts days from the given date to the due date: 10 days ahead gives "距离预产期还有10天", and 3
        // days past gives "已超过预产期3天".
        int left = DateUtils.toDateOnly(date).numDaysFrom(due);
        return left >= 0 ? "距离预产期还有" + left + "天" : "已超过预产期" + (-left) + "天";
    }

    // endregion

    // region 基础体温分析

    /**
     * 按当前周期的基础体温分析: 连续3天高于前6天的最高值为升温(覆盖线), 之后高温的天数记入 highTempDays。
     */
    public static INTELLIGENT_ANALYSIS getIntelligentAnalysis() {
        // Cleared first, so a NONE result never leaves an old count behind.
        highTempDays = 0;
        PregnancyStageManager manager = PregnancyStageManager.getInstance();
        int today = DateUtils.getDayStartSecondsOf(DateUtils.today());
        PeriodInfo info = manager.getPeriodInfoOf(today);
        // No analysis is done without a current cycle or during pregnancy.
        if (info == null || manager.isPregnant(today)) {
            return INTELLIGENT_ANALYSIS.NONE;
        }
        RecordDbManager db = RecordDbManager.getInstance(CrazyApplication.getInstance());
        int first = DateUtils.getDayStartSecondsOf(info.firstDate);
        List<Temperature> temps = new ArrayList<Temperature>();
        for (Temperature t : db.getTemperatureRecords()) {
            // Keeps readings above 0 from the cycle's first day to the end of today, where one day
            // is 86400 seconds.
            if (t.getTemperature() > 0 && t.getDate() >= first && t.getDate() < today + 86400) {
                temps.add(t);
            }
        }
        // Sorted by date because the rise search compares consecutive readings.
        Collections.sort(temps, new Comparator<Temperature>() {
            @Override
            public int compare(Temperature lhs, Temperature rhs) {
                return lhs.getDate() < rhs.getDate() ? -1 : lhs.getDate() == rhs.getDate() ? 0 : 1;
            }
        });

        int n = temps.size();
        // Needs at least 9 readings, six for the cover line and three high ones; with fewer, the
        // code goes straight to the ovulation check.
        for (int i = 6; i + 2 < n; i++) {
            // The cover line is the highest of the six readings before i; starting from 0 has no
            // effect, because only readings above 0 were kept.
            double cover = 0;
            for (int j = i - 6; j < i; j++) {
                cover = Math.max(cover, temps.get(j).getTemperature());
            }
            if (temps.get(i).getTemperature() > cover && temps.get(i + 1).getTemperature() > cover
                    && temps.get(i + 2).getTemperature() > cover) {
                int lastHigh = i + 2;
                // Extends the high run while readings stay above the same cover line.
                while (lastHigh + 1 < n && temps.get(lastHigh + 1).getTemperature() > cover) {
                    lastHigh++;
                }
                // Counted in calendar days, so days with no reading inside the run still count: a
                // run from day 10 to day 22 gives 13.
                highTempDays = dayOf(temps.get(i).getDate()).numDaysFrom(dayOf(temps.get(lastHigh).getDate())) + 1;
                if (lastHigh < n - 1) {
                    // A lower reading after the run means the temperature has fallen back.
                    return INTELLIGENT_ANALYSIS.COMING_OF_MENSTRUATION;
                }
                // Otherwise the run reaches the newest reading, and 18 or more days suggests
                // pregnancy.
                return highTempDays >= PREGNANT_HIGH_TEMP_DAYS ? INTELLIGENT_ANALYSIS.CHANCE_OF_PREGNANT
                        : INTELLIGENT_ANALYSIS.HIGH_OF_TEMPERATURE;
            }
        }
        // Only the first rise is analysed; when there is none, a today inside the ovulation window
        // gives the sex suggestion.
        return isOvulation(getDayType(today, info)) ? INTELLIGENT_ANALYSIS.SUGGESTIONS_OF_SEX
                : INTELLIGENT_ANALYSIS.NONE;
    }

    // endregion

    private static DateTime dayOf(long seconds) {
        // Converts seconds to a date with the time removed, the form used for every day comparison
        // in this class.
        return DateUtils.toDateOnly(DateUtils.fromSeconds(seconds));
    }
}
