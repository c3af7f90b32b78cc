/*
 * Converts between epoch seconds, date4j DateTime values and Calendar, and formats days and times
 * as zero-padded numeric or Chinese strings. Three zone sources are in play: the cached preference
 * zone behind today() and now(), the device default zone behind the seconds conversions, and a
 * fixed GMT+8 in formatSeconds. A caller that mixes these paths gets matching days only when the
 * zones agree. Day-level checks such as isSameDay first turn seconds into a DateTime and then
 * count whole days from epochDate. The members at the end forward to the ones above under other
 * names.
 */
package com.evnotra.Pregnant1.utils;

import com.evnotra.Pregnant1.CrazyApplication;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 */
public final class DateUtils {
    /**
     * 中文星期，从星期天开始
     */
    public static final String[] chineseWeekDays =
            new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Same Sunday-first order as chineseWeekDays but with only the day character; formatDotDate
     * appends it after 周.
     */
    public static final String[] chineseWeekDayChars =
            new String[]{"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Sunday-first labels with the 周 prefix, read by getZhouWeekDay and so by formatRelativeDay.
     */
    public static final String[] zhouWeekDays =
            new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六",};

    public static String getWeekDayName(DateTime dateTime) {
        // date4j numbers weekdays from 1 for Sunday to 7 for Saturday, so w - 1 indexes the
        // Sunday-first arrays; Monday gives 2 and so 星期一. The same indexing is used by the two
        // methods below, and the DateTime must carry year, month and day.
        int w = dateTime.getWeekDay();
        return chineseWeekDays[w - 1];
    }

    public static String getWeekDayChar(DateTime dateTime) {
        int w = dateTime.getWeekDay();
        return chineseWeekDayChars[w - 1];
    }

    public static String getZhouWeekDay(DateTime dateTime) {
        int w = dateTime.getWeekDay();
        return zhouWeekDays[w - 1];
    }

    /**
     * Takes epoch seconds and multiplies them by 1000 because DateFormat.format treats a Number as
     * milliseconds. The zone is fixed at GMT+8 whatever the device or preference zone.
     */
    public static String formatSeconds(String format, long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(seconds * 1000);
    }

    public static String formatDate(Date date, String format) {
        // Any exception thrown while formatting yields the empty string; the pattern is parsed by
        // the constructor outside the try, so an invalid pattern still throws.
        String dateStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            dateStr = sdf.format(date);
        } catch (Exception ignored) {
        }

        return dateStr;
    }

    /**
     * 获取今天的日期
     */
    public static String getTodayString() {
        DateTime todayDate = today();
        return formatYmdOf(todayDate);
    }

    /**
     * Zone built from the stored preference id, loaded by whichever of today() or now() runs first
     * and then kept for the life of the class, since nothing else assigns this private field; a
     * later change to the stored id is not read again here.
     */
    private static TimeZone timeZone;

    /**
     * 获取今天
     */
    public static DateTime today() {
        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone(new SharedPreferencesUtil(CrazyApplication.getInstance()).getTimeZoneId());
        }
        return DateTime.today(timeZone);
    }

    /**
     * now() is evaluated before the timeZone argument is read, so the cached zone is already
     * loaded even on the very first call; the result is cut to int seconds.
     */
    public static int getNowTimestamp() {
        // Read back in the zone now() was taken in, which may differ from the default zone.
        return (int) (now().getMilliseconds(timeZone) / 1000L);
    }

    public static DateTime now() {
        // Shares the cached zone with today(). fromSeconds, toEpochSeconds, parseDateTime and
        // createDateTime use the device default zone instead.
        if (timeZone == null) {
            timeZone = TimeZone.getTimeZone(new SharedPreferencesUtil(CrazyApplication.getInstance()).getTimeZoneId());
        }
        return DateTime.now(timeZone);
    }

    /**
     * 格式化为yyyy-mm-dd
     */
    public static String formatYmd(int year, int monthOfYear, int dayOfMonth) {
        // Month and day below 10 get a leading zero; month 3, day 7 gives the year followed by
        // "-03-07". The year is written as it is, with no padding.
        return year + "-" + (monthOfYear > 9 ? "" : "0") + monthOfYear
                + "-" + (dayOfMonth > 9 ? "" : "0") + dayOfMonth;
    }

    public static String formatMonthDay(int monthOfYear, int dayOfMonth) {
        // Same padding joined by a slash: (3, 7) gives "03/07".
        return (monthOfYear > 9 ? "" : "0") + monthOfYear
                + "/" + (dayOfMonth > 9 ? "" : "0") + dayOfMonth;
    }

    public static String formatMonthDayOf(DateTime dateTime) {
        return formatMonthDay(dateTime.getMonth(), dateTime.getDay());
    }

    /**
     * 返回YYYY-MM-DD格式字符串.
     */
    public static String formatYmdOf(DateTime dateTime) {
        return formatYmd(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
    }

    public static String formatYmdFromSeconds(long seconds) {
        // Goes through fromSeconds, so the day is the one in the device default zone, not the
        // preference zone used by today().
        DateTime dateTime = fromSeconds(seconds);
        return formatYmdOf(dateTime);
    }

    /**
     * 格式化为 hh:mm
     */
    public static String formatHourMinute(int hourOfDay, int minute) {
        return (hourOfDay > 9 ? "" : "0") + hourOfDay
                + ":" + (minute > 9 ? "" : "0") + minute;
    }

    /**
     * 格式化为 hh:mm:ss
     */
    public static String formatTime(int hourOfDay, int minute, int second) {
        return (hourOfDay > 9 ? "" : "0") + hourOfDay
                + ":" + (minute > 9 ? "" : "0") + minute
                + ":" + (second > 9 ? "" : "0") + second;
    }

    /**
     * 格式化HourMinuteSecond
     */
    public static String formatTimeWithSeconds(DateTime dateTime) {
        // A DateTime without seconds counts as 0 seconds, but hour and minute are unboxed
        // directly, so both must be set or unboxing throws.
        int second = dateTime.getSecond() == null ? 0 : dateTime.getSecond();
        return formatTime(dateTime.getHour(), dateTime.getMinute(), second);
    }

    /**
     * 获取dateTime的HH:mm表示
     */
    public static String formatHourMinuteOf(DateTime dateTime) {
        return formatHourMinute(dateTime.getHour(), dateTime.getMinute());
    }

    public static String formatHourMinuteFromSeconds(long seconds) {
        DateTime dateTime = fromSeconds(seconds);
        return formatHourMinute(dateTime.getHour(), dateTime.getMinute());
    }

    /**
     * 格式化为 yyyy-MM-dd hh:mm
     */
    public static String formatDateTime(int year, int monthOfYear, int dayOfMonth,
                                        int hourOfDay, int minute) {
        return formatYmd(year, monthOfYear, dayOfMonth) + " "
                + formatHourMinute(hourOfDay, minute);
    }

    public static String formatDateTimeOf(DateTime dateTime) {
        // A missing hour or minute becomes 0, so a date-only value formats with " 00:00".
        int hour = dateTime.getHour() == null ? 0 : dateTime.getHour();
        int minute = dateTime.getMinute() == null ? 0 : dateTime.getMinute();

        return formatDateTime(dateTime.getYear(), dateTime.getMonth(),
                dateTime.getDay(), hour, minute);
    }

    /**
     * 返回只包含日期的DateTime
     */
    public static DateTime toDateOnly(DateTime dateTime) {
        return DateTime.forDateOnly(dateTime.getYear(), dateTime.getMonth(),
                dateTime.getDay());
    }

    /**
     * 返回只包含时间（不包含天）的DateTime
     */
    public static DateTime toTimeOnly(DateTime dateTime) {
        return DateTime.forTimeOnly(dateTime.getHour(), dateTime.getMinute(),
                dateTime.getSecond(), dateTime.getNanoseconds());
    }

    /**
     * 返回格式为 yyyy年MM月dd日的字符串
     */
    public static String formatChineseDateOf(DateTime dateTime) {
        return formatChineseYmd(dateTime.getYear(), dateTime.getMonth(),
                dateTime.getDay());
    }

    /**
     * 中文日期表示
     */
    public static String formatChineseYmd(int year, int monthOfYear,
                                          int dayOfMonth) {
        // Zero-padded like formatYmd: (3, 7) gives the year followed by "年03月07日".
        return "" + year + "年"
                + (monthOfYear > 9 ? "" : "0") + monthOfYear + "月"
                + (dayOfMonth > 9 ? "" : "0") + dayOfMonth + "日";
    }

    /**
     * 创建一个默认时区的DateTime实例
     */
    public static DateTime createDateTime(int year, int monthOfYear,
                                          int dayOfMonth, int hourOfDay, int minute) {
        // Calendar is lenient by default, so out-of-range values roll over: day 32 of month 1
        // becomes day 1 of month 2. The instant is read back in the same default zone, so the
        // fields match the arguments after that rollover.
        Calendar cal = Calendar.getInstance();

        // Calendar的月份从0开始
        cal.set(year, monthOfYear - 1, dayOfMonth, hourOfDay, minute);
        return DateTime.forInstant(cal.getTimeInMillis(), TimeZone.getDefault());
    }

    public static DateTime parseDateTime(String dateTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // Stays null when the text does not match the pattern; the stack trace is printed and the
        // caller must check for null. A parsed instant is read in the device default zone.
        DateTime result = null;
        try {
            result = DateTime.forInstant(sdf.parse(dateTime).getTime(), TimeZone.getDefault());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 创建日历实例
     */
    public static Calendar toCalendar(DateTime dateTime) {
        Calendar cal = null;

        if (dateTime != null) {
            cal = Calendar.getInstance();

            // Calendar months start at 0, so date4j month 1 becomes 0; only year, month and day
            // are set, the other fields keep what getInstance gave them. A null DateTime returns
            // null.
            cal.set(dateTime.getYear(), dateTime.getMonth() - 1,
                    dateTime.getDay());
        }

        return cal;
    }

    /**
     * 时间区间检查
     */
    public static boolean isBetween(DateTime dt, DateTime start, DateTime end) {
        // Both ends are inclusive: dt equal to start or to end counts as between.
        return dt.gteq(start) && dt.lteq(end);
    }

    /**
     * 中文月/日表示
     */
    public static String formatChineseMonthDayOf(DateTime dt) {
        return formatChineseMonthDay(dt.getMonth(), dt.getDay());
    }

    public static String formatChineseMonthDay(int month, int day) {
        // No zero padding, unlike formatChineseYmd: (3, 7) gives "3月7日".
        return month + "月" + day + "日";
    }

    public static String formatRelativeDay(DateTime dateTime) {
        DateTime today = today();
        // isSameDayAs compares year, month and day against today in the preference zone; any other
        // day is shown as unpadded month/day, for example "3/7 (周二)".
        if (today.isSameDayAs(dateTime)) {
            return "今天" + " (" + getZhouWeekDay(dateTime) + ")";
        } else {
            return dateTime.getMonth() + "/" + dateTime.getDay()
                    + " (" + getZhouWeekDay(dateTime) + ")";
        }
    }

    /**
     * Takes milliseconds, unlike formatSeconds, and formats in the device default zone and locale.
     */
    public static String formatMillisWith(Long time, String pattern) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // The Long is unboxed here, so a null time throws NullPointerException.
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    public static int getDayStartSeconds(long timeInSeconds) {
        Calendar cal = Calendar.getInstance();
        // Seconds become milliseconds, and the Calendar reads that instant in the device default
        // zone.
        cal.setTimeInMillis(timeInSeconds * 1000);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // MILLISECOND is not reset, but the division by 1000 drops it for times after the epoch.
        // In a UTC default zone, 90000 (01:00 on the second epoch day) gives 86400.
        return (int) (cal.getTimeInMillis() / 1000);
    }

    public static int toEpochSeconds(DateTime time) {
        // The DateTime's fields are read as a wall time in the device default zone, so one built
        // in the preference zone maps to another instant when the zones differ.
        return (int) (time.getMilliseconds(TimeZone.getDefault()) / 1000L);
    }

    public static DateTime fromSeconds(long timeInSeconds) {
        return DateTime.forInstant(timeInSeconds * 1000L, TimeZone.getDefault());
    }

    public static int getDayStartSecondsOf(DateTime time) {
        return getDayStartSeconds(toEpochSeconds(time));
    }

    public static int getTimeZoneOffsetHours() {
        // getRawOffset leaves out daylight saving, and integer division truncates: a +5:30 zone,
        // 19800000 ms, gives 5.
        return TimeZone.getDefault().getRawOffset() / (60 * 60 * 1000);
    }

    /**
     * Date-only start of the epoch; numDaysFrom counts days from it, positive for later days.
     */
    private static DateTime epochDate = DateTime.forDateOnly(1970, 1, 1);

    /**
     * 使用默认时区计算，返回 1970/1/1 到 指定时间的天数
     */
    public static int getDaysFromEpoch(long timeInSeconds) {
        // Seconds are turned into a local date first, so the day boundary is local midnight: in a
        // UTC+8 default zone, 57600 seconds is already the second day and gives 1.
        DateTime dateTime = fromSeconds(timeInSeconds);
        return epochDate.numDaysFrom(dateTime);
    }

    public static int getDaysFromEpochOf(DateTime dateTime) {
        return epochDate.numDaysFrom(dateTime);
    }

    public static DateTime plusDaysFromEpoch(int days) {
        return epochDate.plusDays(days);
    }

    public static String formatDotDate(DateTime dateTime) {
        int year = dateTime.getYear();
        int month = dateTime.getMonth();
        int day = dateTime.getDay();

        // Month and day are padded as in formatYmd, then follow a space, 周 and the weekday
        // character: (3, 7) on a Tuesday gives the year followed by ".03.07 周二".
        return year + "." + (month > 9 ? "" : "0") + month
                + "." + (day > 9 ? "" : "0") + day + " 周" + getWeekDayChar(dateTime);
    }

    /**
     * 刚刚 13分钟前 20小时前 昨天 前天 yyyy-MM-dd HH:mm
     */
    public static String formatRelativeTime(int timeInSeconds) {
        String ret = "";

        // The difference counts elapsed seconds, not calendar days: 3700 gives 1小时前 (3700 / 3600),
        // 90000 is below 172800 and gives 昨天. A future time makes it negative and reads as 刚刚;
        // from three days on, the full date and time come from formatDateTimeOf in the default
        // zone.
        int diffInSeconds = getNowTimestamp() - timeInSeconds;

        if (diffInSeconds < 60) {
            ret = "刚刚";
        } else if (diffInSeconds < 60 * 60) {
            ret = diffInSeconds / 60 + "分钟前";
        } else if (diffInSeconds < 60 * 60 * 24) {
            ret = diffInSeconds / 3600 + "小时前";
        } else if (diffInSeconds < 60 * 60 * 24 * 2) {
            ret = "昨天";
        } else if (diffInSeconds < 60 * 60 * 24 * 3) {
            ret = "前天";
        } else {
            ret = formatDateTimeOf(fromSeconds(timeInSeconds));
        }

        return ret;
    }

    public static boolean isSameDay(int timeInSeconds1, int timeInSeconds2) {
        // Both days are counted in the device default zone, so two times a second apart on either
        // side of local midnight are different days.
        int days1 = getDaysFromEpoch(timeInSeconds1);
        int days2 = getDaysFromEpoch(timeInSeconds2);

        return days1 - days2 == 0;
    }

    /**
     * timestamp2 是否在 timestamp1 之后一小时以内
     */
    public static boolean isWithinHourAfter(int timestamp1, int timestamp2) {
        int diffInSeconds = timestamp2 - timestamp1;
        // Inclusive window: a difference of 0 or exactly 3600 passes, any negative one fails.
        return diffInSeconds <= 60 * 60 && diffInSeconds >= 0;
    }

    public static boolean isWithinHour(int timestamp1, int timestamp2) {
        int diffInSeconds = timestamp2 - timestamp1;
        // Symmetric one-hour window with both ends included, so the order of the two arguments
        // does not change the result.
        return diffInSeconds <= 60 * 60 && diffInSeconds >= -60 * 60;
    }

    /**
     * 将DateTime的hour设置为指定的hour
     */
    public static DateTime withHour(DateTime dateTime, int hour) {
        // Minute, second and nanoseconds are reset to 0, so withHour(x, 9) is 09:00:00 on x's day.
        return new DateTime(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(),
                hour, 0, 0, 0);
    }

    /*
     * The names below are the ones other callers use for the members above.
     */

    public static DateTime getToday() {
        return today();
    }

    public static int getNowSeconds() {
        return getNowTimestamp();
    }

    public static int toSeconds(DateTime time) {
        return toEpochSeconds(time);
    }

    public static DateTime atHour(DateTime dateTime, int hour) {
        return withHour(dateTime, hour);
    }

    /**
     * yyyy-MM-dd, the key under which a day is stored.
     */
    public static String formatDay(DateTime dateTime) {
        return formatYmdOf(dateTime);
    }

    /**
     * yyyy-MM-dd of a time in seconds, in the device default zone.
     */
    public static String formatDate(long timeInSeconds) {
        return formatYmdFromSeconds(timeInSeconds);
    }

    /**
     * Reads a yyyy-MM-dd text as a date-only DateTime, so it equals today().minusDays(n) for the
     * same day.
     */
    public static DateTime parseDate(String ymd) {
        return new DateTime(ymd);
    }

    /**
     * A day as the int the record database keys days by: its start in epoch seconds.
     */
    public static int toDateInt(DateTime dateTime) {
        return getDayStartSecondsOf(dateTime);
    }
}
