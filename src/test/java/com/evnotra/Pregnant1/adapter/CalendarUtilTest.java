package com.evnotra.Pregnant1.adapter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hirondelle.date4j.DateTime;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarUtilTest {

    @Test
    public void monthGridRunsFromWeekStartToWeekEndAndPadsToSixRows() {
        // February 2026 begins on a Sunday and ends on a Saturday.
        List<DateTime> sundayFirst = CalendarUtil.getMonthGridDays(2, 2026, 1, true);
        assertEquals(42, sundayFirst.size());
        assertEquals(DateTime.forDateOnly(2026, 2, 1), sundayFirst.get(0));
        assertEquals(DateTime.forDateOnly(2026, 3, 14), sundayFirst.get(41));

        // Weeks from Monday: the Sunday 1st wraps to six lead-in days, and the tail ends on Sunday.
        List<DateTime> mondayFirst = CalendarUtil.getMonthGridDays(2, 2026, 2, false);
        assertEquals(35, mondayFirst.size());
        assertEquals(DateTime.forDateOnly(2026, 1, 26), mondayFirst.get(0));
        assertEquals(DateTime.forDateOnly(2026, 2, 1), mondayFirst.get(6));
        // every cell is a plain day, so a day is found in the grid
        assertEquals(34, mondayFirst.indexOf(DateTime.forDateOnly(2026, 3, 1)));
    }
}
