/*
 * Checks DateUtils' date arithmetic and Chinese labels against date4j DateTime values and epoch
 * seconds. Every test runs with the JVM default zone set to Asia/Shanghai, UTC+8, so local days
 * begin at 16:00 UTC and the fixed timestamps map to known local dates. today() instead follows a
 * zone id stored through SharedPreferencesUtil and cached in a static field of DateUtils, which
 * the one test that changes it clears before and after. Relative-time checks are built from the
 * current clock.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    /** 2024-03-05 00:00 in China, a Tuesday. */
    private static final int MARCH_5_2024 = 1709568000;

    @Before
    public void chinaTimeAsTheAppSetsIt() {
        // Shanghai is UTC+8 with no daylight saving, so the second counts below map to fixed local
        // dates.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * Current epoch seconds truncated to int, matching the int timestamps handed to DateUtils.
     */
    private static int nowSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    @Test
    public void formatsDaysAndTimesAgo() {
        DateTime day = new DateTime("2024-03-05");
        assertEquals("2024-03-05", DateUtils.formatYmd(2024, 3, 5));
        assertEquals("2024年03月05日", DateUtils.formatChineseDateOf(day));
        assertEquals("2024.03.05 周二", DateUtils.formatDotDate(day));
        // Second 0 is midnight UTC, shown as 08:00 in the UTC+8 default zone.
        assertEquals("1970-01-01 08:00", DateUtils.formatSeconds("yyyy-MM-dd HH:mm", 0));
        assertEquals("2小时前", DateUtils.formatRelativeTime(nowSeconds() - 7200));
    }

    @Test
    public void todayFollowsTheStoredDeviceZoneAndNowStaysTrue() throws Exception {
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setDefaultTimeZoneId("America/New_York");
        // Reflection clears the cached zone so today() reads the newly stored id; the finally
        // block clears it again so later tests do not keep New York.
        Field cachedZone = DateUtils.class.getDeclaredField("timeZone");
        cachedZone.setAccessible(true);
        cachedZone.set(null, null);
        try {
            assertEquals(DateTime.today(TimeZone.getTimeZone("America/New_York")), DateUtils.today());
            // Epoch seconds do not depend on the zone, so the timestamp stays within two seconds
            // of the system clock.
            assertEquals((double) nowSeconds(), DateUtils.getNowTimestamp(), 2.0);
            assertEquals("2小时前", DateUtils.formatRelativeTime(nowSeconds() - 7200));
        } finally {
            cachedZone.set(null, null);
        }
    }

    @Test
    public void relativeTimeSteps() {
        int now = nowSeconds();
        assertEquals("刚刚", DateUtils.formatRelativeTime(now - 30));
        // A time ten minutes in the future gets the same label as one 30 seconds ago.
        assertEquals("刚刚", DateUtils.formatRelativeTime(now + 600));
        assertEquals("10分钟前", DateUtils.formatRelativeTime(now - 600));
        // 90000 s is 25 hours back and 180000 s is 50 hours back.
        assertEquals("昨天", DateUtils.formatRelativeTime(now - 90000));
        assertEquals("前天", DateUtils.formatRelativeTime(now - 180000));
        // Older times fall back to full date and time in the default zone: 8 h 30 min after local
        // midnight prints 08:30.
        assertEquals("2024-03-05 08:30", DateUtils.formatRelativeTime(MARCH_5_2024 + 8 * 3600 + 1800));
    }

    @Test
    public void daysCountInTheDefaultZone() {
        // 57600 s, that is 16 h after the epoch, is midnight of 2 January in UTC+8, so one second
        // earlier is still day 0.
        assertEquals(0, DateUtils.getDaysFromEpoch(16 * 3600 - 1));
        assertEquals(1, DateUtils.getDaysFromEpoch(16 * 3600));
        // (1709568000 + 28800) / 86400 = 19787 exactly, the local midnight of 5 March.
        assertEquals(19787, DateUtils.getDaysFromEpoch(MARCH_5_2024));
        assertEquals(new DateTime("2024-03-05"), DateUtils.plusDaysFromEpoch(19787));
        assertEquals(19787, DateUtils.getDaysFromEpochOf(new DateTime("2024-03-05")));
        // Any second of the day, here 05:00:59, maps back to the day's first second.
        assertEquals(MARCH_5_2024, DateUtils.getDayStartSeconds(MARCH_5_2024 + 5 * 3600 + 59));
        assertEquals(MARCH_5_2024, DateUtils.getDayStartSecondsOf(new DateTime("2024-03-05 13:20:00")));
        assertEquals("2024-03-05", DateUtils.formatYmdFromSeconds(MARCH_5_2024 + 86399));
        // 86399 s after midnight is the day's last second; one second more is the next day.
        assertTrue(DateUtils.isSameDay(MARCH_5_2024, MARCH_5_2024 + 86399));
        assertFalse(DateUtils.isSameDay(MARCH_5_2024, MARCH_5_2024 + 86400));
    }

    @Test
    public void hourWindowsIncludeTheirEnds() {
        // 4600 − 1000 = 3600, so a gap of exactly one hour is inside, one second more is outside,
        // and a time before the start is outside too.
        assertTrue(DateUtils.isWithinHourAfter(1000, 4600));
        assertFalse(DateUtils.isWithinHourAfter(1000, 4601));
        assertFalse(DateUtils.isWithinHourAfter(1000, 999));
        // The same one-hour window with the later time passed first.
        assertTrue(DateUtils.isWithinHour(4600, 1000));
        assertFalse(DateUtils.isWithinHour(4601, 1000));
        // The start day itself counts as inside the range.
        assertTrue(DateUtils.isBetween(new DateTime("2024-03-05"), new DateTime("2024-03-05"),
                new DateTime("2024-03-06")));
    }

    @Test
    public void timeAndDayLabels() {
        DateTime day = new DateTime("2024-03-05");
        assertEquals("07:05", DateUtils.formatHourMinute(7, 5));
        assertEquals("07:05:00", DateUtils.formatTimeWithSeconds(new DateTime("2024-03-05 07:05")));
        assertEquals("2024-03-05 00:00", DateUtils.formatDateTimeOf(day));
        assertEquals("2024-03-05 18:00", DateUtils.formatDateTimeOf(DateUtils.withHour(day, 18)));
        assertEquals("03/05", DateUtils.formatMonthDayOf(day));
        assertEquals("3月5日", DateUtils.formatChineseMonthDayOf(day));
        // Days other than today show month/day with the 周 weekday in brackets; today gets its own
        // word in front instead.
        assertEquals("3/5 (周二)", DateUtils.formatRelativeDay(day));
        DateTime today = DateUtils.today();
        assertEquals("今天 (" + DateUtils.getZhouWeekDay(today) + ")", DateUtils.formatRelativeDay(today));
        // getWeekDayName gives the long 星期 form rather than the 周 form used by formatRelativeDay.
        assertEquals("星期二", DateUtils.getWeekDayName(day));
    }
}
