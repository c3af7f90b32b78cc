/*
 * Drives PregnancyStageManager end to end. Each test writes period, bleeding and pregnancy marks
 * as Calendar rows through RecordDbManager. reload then builds a PoMenses from those rows with
 * PoMensesUtil and hands it to the shared manager. After that, stages, cycle days and pregnancy
 * counts are read back for days counted from today. The manager is a single shared instance, so
 * update must run after every change to the database and before any query that should see it.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.Pregnancy;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.PeriodInfo;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.entity.ProStage;
import com.evnotra.Pregnant1.entity.User;

import hirondelle.date4j.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cycle and pregnancy state (B4), read from period days stored in the record database.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyStageManagerTest {

    private RecordDbManager db;
    private DateTime today;
    private final PregnancyStageManager manager = PregnancyStageManager.getInstance();

    /**
     * Static, so the count carries on across tests in the run; because it is incremented before
     * use, the first uid is 1.
     */
    private static int uid;

    @Before
    public void setUp() {
        // a user of its own for each test, so each reads a database of its own
        User user = new User();
        user.uid = ++uid;
        new SharedPreferencesUtil(CrazyApplication.getInstance()).saveUser(user);
        db = RecordDbManager.getInstance(CrazyApplication.getInstance());
        // today is read once per test, so every date in a test is measured from the same day even
        // if the run crosses midnight.
        today = DateUtils.today();
    }

    /**
     * Days are stored as the start second of the day, so every lookup and write goes through this
     * form.
     */
    private int sec(DateTime day) {
        return DateUtils.getDayStartSecondsOf(day);
    }

    private Calendar day(int daysAgo) {
        // Fetching the stored row first keeps any marks already written on that day; the date is
        // set on it before it is saved.
        Calendar c = db.getCalendarForDate(sec(today.minusDays(daysAgo)));
        c.setDate(sec(today.minusDays(daysAgo)));
        return c;
    }

    /** A period that started daysAgo, with its end marked after bloodDays days (0: no end mark). */
    private void period(int daysAgo, int bloodDays) {
        Calendar start = day(daysAgo);
        start.setPeriodStart(1);
        start.setStatus(2);
        db.updateCalendarAndMark(start);
        if (bloodDays > 0) {
            // The end mark goes bloodDays - 1 days after the start: period(60, 5) marks 56 days
            // ago, the fifth day of bleeding.
            Calendar end = day(daysAgo - bloodDays + 1);
            end.setPeriodEnd(1);
            db.updateCalendarAndMark(end);
        }
    }

    private PoMenses reload() {
        PoMenses poMenses = PoMensesUtil.loadPoMenses();
        manager.update(poMenses);
        return poMenses;
    }

    @Test
    public void storedPeriodDaysGiveTheStateOfEachDay() {
        period(60, 5);
        period(30, 4);
        period(4, 0);
        PoMenses poMenses = reload();

        // There are three periods: 60 and 30 days ago with end marks, and the current one, begun 4
        // days ago, without an end mark.
        assertEquals(3, poMenses.periodInfoList.size());
        assertEquals(DateUtils.formatDay(today.minusDays(4)), poMenses.first_day);

        TodayStatus status = manager.computeDayStatus();
        assertEquals(ProStage.YueJin, status.todayStage);
        // Today is the fifth day of the period that began 4 days ago, so the index counts from 1.
        assertEquals(5, status.periodDayIndex);
        assertEquals(-1, status.pregnancyDayIndex);
        assertFalse(status.isSuggestSexDay);
        assertEquals(today.minusDays(4), status.todayBelongPeriod.firstDate);

        // the last cycle takes the average length (28 days) and bleeding days (5) of the recorded ones
        int ovl = sec(today.minusDays(4).plusDays(28 - 14));
        assertEquals(ProStage.PaiLuan, manager.getProStage(ovl));
        assertEquals("高", PoMensesUtil.getLuckRateLevel(manager.getPeriodCode(ovl)));
        assertTrue(manager.isSafePeriod(ovl));
        // Today plus 16 is 20 days after the current start, the 21st day of the cycle, and is
        // expected to be safe.
        assertEquals(ProStage.AnQuan, manager.getProStage(sec(today.plusDays(16))));
        assertEquals(ProStage.AnQuan, manager.getProStage(sec(today.minusDays(30).plusDays(5))));
        // 35 days ago lies in the cycle that began 60 days ago; it is 25 days in, so its cycle day
        // is 26.
        assertEquals(26, manager.getCycleDay(sec(today.minusDays(35))));
        // 61 days ago comes before the first recorded start, so no stage can be given for it.
        assertEquals(ProStage.UNKNOW, manager.getProStage(sec(today.minusDays(61))));
    }

    @Test
    public void aRecordedPregnancyGivesPregnancyDaysAndWeekText() {
        period(50, 5);
        Calendar mark = day(20);
        mark.setPregnancy(1);
        db.updateCalendarAndMark(mark);
        reload();

        TodayStatus status = manager.computeDayStatus();
        assertTrue(status.isPregnant());
        // The pregnancy counts from the start of the last period 50 days ago, not from the day it
        // was marked. 50 days is 7 weeks and 1 day, and the due date is that start plus 279 days.
        assertEquals(50, status.pregnancyDayIndex);
        assertEquals(1, status.ovulationChance);
        assertEquals("孕7周1天", manager.getPregnancyWeekText(sec(today)));
        assertEquals(7, PoMensesUtil.getPregnantWeek());
        assertEquals(today.minusDays(50).plusDays(279), PoMensesUtil.getDueDate());

        // a due date stored for the record day moves the start of the pregnancy
        Pregnancy pregnancy = new Pregnancy();
        pregnancy.setDate(sec(today.minusDays(20)));
        pregnancy.setDue_date_final(sec(today.plusDays(200)));
        db.insertPregnancy(pregnancy);
        reload();
        // A due date 200 days ahead moves the start to the due date minus 279 days, which is 79
        // days ago, so today counts 79.
        assertEquals(79, manager.getPregnancyDays(sec(today)));
        // PregnancyHelper gives the day of the stored Pregnancy row, 20 days ago, not the moved
        // start.
        assertEquals(sec(today.minusDays(20)), PregnancyHelper.getPregnancyDay(CrazyApplication.getInstance()));
    }

    // ---- the rules they rest on ----

    @Test
    public void periodBoundaries() {
        // The first period has no end mark but bleeding status on the next two days; the second,
        // 10 days ago, has neither kind of mark.
        period(40, 0);
        Calendar bleeding = day(39);
        bleeding.setStatus(2);
        db.updateCalendarAndMark(bleeding);
        bleeding = day(38);
        bleeding.setStatus(2);
        db.updateCalendarAndMark(bleeding);
        period(10, 0);
        PoMenses poMenses = reload();

        PeriodInfo first = poMenses.periodInfoList.get(0);
        assertEquals(3, first.bloodDays);                // a run of bleeding days without an end mark
        // periodDays runs from 40 days ago to the day before the next start at 10 days ago, which
        // is 30 days.
        assertEquals(30, first.periodDays);
        assertEquals(today.minusDays(11), first.endDate); // the day before the next start
        PeriodInfo last = poMenses.periodInfoList.get(1);
        // With no run of bleeding days, the length is the average of the recorded ones; here that
        // is the single value 3.
        assertEquals(3, last.bloodDays);                 // no mark at all: the average
        assertTrue(last.isLastPeriod);
        // The day of the next start belongs only to the later period, so two periods never share a
        // day.
        assertFalse(first.contain(sec(today.minusDays(10))));
        assertTrue(last.contain(sec(today.minusDays(10))));
        // 8 days ago is the third day of the period that began 10 days ago; 7 days ago is the
        // fourth, just past its 3 bleeding days.
        assertTrue(PoMensesUtil.isMenses(PoMensesUtil.getDayType(sec(today.minusDays(8)), last)));
        assertFalse(PoMensesUtil.isMenses(PoMensesUtil.getDayType(sec(today.minusDays(7)), last)));
    }

    @Test
    public void theProfileSetsTheCycleAndALatePeriodIsPredicted() {
        // A fresh user with nothing stored gives no PoMenses at all.
        assertNull(PoMensesUtil.loadPoMenses());

        InitPersonal personal = new InitPersonal();
        // The profile gives a last period 40 days ago and a 30-day cycle, so the next start is 10
        // days late (mensesDelay 10), and the bleeding days take 5.
        personal.setLastday(sec(today.minusDays(40)));
        personal.setDays(30);
        db.saveInitPersonal(personal);
        PoMenses poMenses = reload();

        assertEquals(1, poMenses.periodInfoList.size());
        assertEquals(10, poMenses.mensesDelay);
        assertEquals(5, poMenses.periodInfoList.get(0).bloodDays);
        // after the last cycle: the next one is predicted from its end, one cycle long
        PeriodInfo predicted = manager.getPeriodInfoOf(sec(today));
        // The predicted start is 40 - 30 = 10 days ago, so today is day 11 of that cycle.
        assertEquals(today.minusDays(10), predicted.firstDate);
        assertEquals(11, manager.getCycleDay(sec(today)));
        // while the period is late even the predicted ovulation day counts as safe
        assertEquals(ProStage.PaiLuan, manager.getProStage(sec(today.plusDays(6))));
        assertEquals(5, manager.getPeriodCode(sec(today.plusDays(6))));
        assertEquals(2, poMenses.todoList.size());
    }

    @Test
    public void pregnancyStageEnds() {
        period(120, 5);
        Calendar mark = day(100);
        mark.setPregnancy(1);
        db.updateCalendarAndMark(mark);
        Calendar end = day(30);
        // Pregnancy mark 2 ends the stage on its own day: that day still counts as pregnant, and
        // the next day does not.
        end.setPregnancy(2);
        db.updateCalendarAndMark(end);
        reload();

        assertTrue(manager.isPregnant(sec(today.minusDays(30))));
        assertFalse(manager.isPregnant(sec(today.minusDays(29))));
        assertFalse(manager.computeDayStatus().isPregnant());
        // Once the stage has ended there is no current pregnancy start, yet the latest stage still
        // starts at the period 120 days ago.
        assertNull(PoMensesUtil.getPregnancyStartDate());
        assertEquals(today.minusDays(120), manager.getLatestPregnancyStage().startDate);
    }
}
