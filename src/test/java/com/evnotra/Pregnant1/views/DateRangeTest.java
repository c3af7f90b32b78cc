/*
 * Checks DateRange as a half-open range of days, from the start up to but not including the end.
 * It covers day counts, building a range from a start and a length, and exporting its two ends as
 * JSON with status codes. It also checks the day label of CalDayItem.
 */
package com.evnotra.Pregnant1.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hirondelle.date4j.DateTime;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateRangeTest {

    @Test
    public void rangeIsHalfOpenAndWritesItsEnds() throws Exception {
        // The constructor drops the time of day.
        DateRange range = new DateRange(new DateTime("2024-03-01 10:30:00"), new DateTime("2024-03-05"));
        assertTrue(range.contains(new DateTime("2024-03-01")));
        assertTrue(range.contains(new DateTime("2024-03-04")));
        assertFalse(range.contains(new DateTime("2024-03-05")));
        assertFalse(range.contains(new DateTime("2024-02-29")));
        // March 1 to 4 is 4 days; the inclusive count with true also counts March 5, giving 5.
        assertEquals(4, range.getDayCount());
        assertEquals(5, range.getDayCountInclusive(true));
        // A start and a length of 7 give a range of exactly 7 days.
        assertEquals(7, new DateRange(new DateTime("2024-03-01"), 7).getDayCount());

        // With false the start is written with status 1 and the end with status 2; with true the
        // end's status is 0.
        JSONArray json = range.toJson(false);
        assertEquals("2024-03-01", json.getJSONObject(0).getString("date"));
        assertEquals(1, json.getJSONObject(0).getInt("status"));
        assertEquals("2024-03-05", json.getJSONObject(1).getString("date"));
        assertEquals(2, json.getJSONObject(1).getInt("status"));
        assertEquals(0, range.toJson(true).getJSONObject(1).getInt("status"));
        // A range built with no dates exports no JSON and counts zero days.
        assertNull(new DateRange().toJson(false));
        assertEquals(0, new DateRange().getDayCount());

        // The label is the day of the month without padding; a null date gives a single space.
        assertEquals("5", new CalDayItem(new DateTime("2024-03-05")).getDayText());
        assertEquals(" ", new CalDayItem(null).getDayText());
    }
}
