/*
 * Extracts parts of dates and truncates dates to a unit, using Calendar objects built per call in
 * the default time zone and locale. calendar applies the platform's week start and lets a one-day
 * week count as week 1; isoCalendar uses Monday and four days instead. truncate resets the fields
 * below a chosen unit, and the getDate-style methods wrap its result as java.sql.Date or
 * Timestamp. formatDateGroup turns a date, or an epoch number, into the label of a date-group
 * value in the plain or Chinese style.
 */
package com.solberix.utils.data;

import com.solberix.config.platform.PlatformOptimizationManager;
import com.solberix.config.platform.week.CalendarUtils;
import com.solberix.utils.date.FineDateFormat;
import com.solberix.utils.date.FineDateStyleFormat;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Parts of dates and dates cut to a part. Weeks start on the platform's first day of the week;
 * days of the week count from Monday (1) to Sunday (7); seasons are quarters 1 to 4. A month-day
 * is kept in the year 2000, so that 29 February exists.
 */
public final class DateUtils {

    private static final int MONTH_DAY_YEAR = 2000;

    private DateUtils() {
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        // CalendarUtils converts the platform setting into a Calendar day constant; it is read on
        // every call, so a change applies at once.
        calendar.setFirstDayOfWeek(CalendarUtils.week2CalendarDays(PlatformOptimizationManager.INSTANCE.getFirstDayOfWeek()));
        // With 1, the week holding 1 January is always week 1, so a date in late December can fall
        // in week 1 of the next year.
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.setTime(date);
        return calendar;
    }

    private static Calendar truncate(Date date, int lastKeptField) {
        Calendar calendar = calendar(date);
        // Fields from largest to smallest; every field after lastKeptField is reset.
        int[] fields = {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};
        // YEAR is not in the list, so keeping only the year turns clearing on from the first
        // field.
        boolean clear = lastKeptField == Calendar.YEAR;
        for (int field : fields) {
            if (clear) {
                // Day of month resets to 1 and the others to 0; for example, 2024-05-17 13:45:10
                // with MONTH kept becomes 2024-05-01 00:00:00.000.
                calendar.set(field, field == Calendar.DAY_OF_MONTH ? 1 : 0);
            }
            // The flag is set after the check, so the kept field itself is left alone.
            if (field == lastKeptField) {
                clear = true;
            }
        }
        return calendar;
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        // Calendar months run 0 to 11, hence the +1.
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getSeason(Date date) {
        // Months 0 to 2 give 1 and 3 to 5 give 2; August (7) gives 7 / 3 + 1 = 3.
        return calendar(date).get(Calendar.MONTH) / 3 + 1;
    }

    public static int getDayOfMonth(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfYear(Date date) {
        return calendar(date).get(Calendar.DAY_OF_YEAR);
    }

    public static int getHourOfDay(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    public static int getSecond(Date date) {
        return calendar(date).get(Calendar.SECOND);
    }

    /**
     * @return the day of the week, Monday 1 to Sunday 7
     */
    public static int getDayOfWeek(Date date) {
        int day = calendar(date).get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7; subtracting one and mapping Sunday to 7 makes
        // Monday 1, so Wednesday (4) becomes 3.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * @return the week of the year, weeks starting on the platform's first day of the week
     */
    public static int getWeekCount(Date date) {
        return calendar(date).get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * @param firstDayOfWeek a {@link Calendar} day constant
     */
    public static int getWeekCount(Date date, int firstDayOfWeek) {
        Calendar calendar = calendar(date);
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        // The time is set again after the week start changes, so the week field comes from the
        // same instant under the new start.
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    private static Calendar isoCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // A Monday start with four minimum days gives ISO 8601 weeks, where week 1 holds the
        // year's first Thursday.
        calendar.setMinimalDaysInFirstWeek(4);
        calendar.setTime(date);
        return calendar;
    }

    public static int getISOYearOfWeek(Date date) {
        // getWeekYear, not YEAR: 2021-01-01, a Friday, is in ISO week 53 of 2020.
        return isoCalendar(date).getWeekYear();
    }

    public static int getISOWeekOfYear(Date date) {
        return isoCalendar(date).get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * year is an Integer, so a null year fails when it is unboxed.
     */
    public static java.sql.Date getDate(Integer year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear removes the current time, so the result is midnight of the given day; month is
        // given 1-based.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return new java.sql.Date(calendar.getTimeInMillis());
    }

    /**
     * @return the day of the date, without time
     */
    public static java.sql.Date getDate(Date date) {
        return new java.sql.Date(truncate(date, Calendar.DAY_OF_MONTH).getTimeInMillis());
    }

    /**
     * @return the first day of the year of the date
     */
    public static java.sql.Date getYearDate(Date date) {
        return new java.sql.Date(truncate(date, Calendar.YEAR).getTimeInMillis());
    }

    /**
     * @return the first day of the quarter of the date
     */
    public static java.sql.Date getYearSeason(Date date) {
        Calendar calendar = truncate(date, Calendar.MONTH);
        // Rounds the month down to the first of its quarter: May (4) gives 4 / 3 * 3 = 3, which is
        // April.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
        return new java.sql.Date(calendar.getTimeInMillis());
    }

    /**
     * @return the first day of the month of the date
     */
    public static java.sql.Date getYearMonth(Date date) {
        return new java.sql.Date(truncate(date, Calendar.MONTH).getTimeInMillis());
    }

    /**
     * @return the first day of the week of the date
     */
    public static java.sql.Date getYearWeekCount(Date date) {
        Calendar calendar = truncate(date, Calendar.DAY_OF_MONTH);
        // Days since the week's first day, wrapped into 0 to 6: with a Monday start, a Sunday
        // gives 1 - 2 = -1, so the date moves 6 days back.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
        calendar.add(Calendar.DAY_OF_MONTH, -(offset < 0 ? offset + 7 : offset));
        return new java.sql.Date(calendar.getTimeInMillis());
    }

    /**
     * @return the month and day of the date, in the year 2000
     */
    public static java.sql.Date getMonthDay(Date date) {
        // source carries the platform week settings, but only month and day are read from it.
        Calendar source = calendar(date);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Year 2000 is a leap year, so 29 February keeps its own value instead of rolling into
        // March.
        calendar.set(MONTH_DAY_YEAR, source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH));
        return new java.sql.Date(calendar.getTimeInMillis());
    }

    public static Timestamp getTimestamp(Date date) {
        // Keeps the full millisecond time, with no truncation.
        return new Timestamp(date.getTime());
    }

    public static Timestamp getDateHour(Date date) {
        return new Timestamp(truncate(date, Calendar.HOUR_OF_DAY).getTimeInMillis());
    }

    public static Timestamp getDateHourMinute(Date date) {
        return new Timestamp(truncate(date, Calendar.MINUTE).getTimeInMillis());
    }

    public static Timestamp getDateHourMinuteSecond(Date date) {
        return new Timestamp(truncate(date, Calendar.SECOND).getTimeInMillis());
    }

    public static String formatDateToString(String pattern, Date date) {
        // A new SimpleDateFormat on each call, as that class is not thread-safe; it uses the
        // default locale and time zone.
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Writes a year value (a year number or a date) in the style.
     */
    public static Object formatYearOfDateGroup(FineDateStyleFormat style, Object value) {
        if (value == null) {
            return null;
        }
        // A value that is not a date, such as an Integer year, is used as it is.
        Object year = value instanceof Date ? getYear((Date) value) : value;
        // Only the Chinese style adds a suffix; any other style gives the bare number as text.
        return style == FineDateStyleFormat.CHINESE ? year + "\u5e74" : year.toString();
    }

    /**
     * Writes the value of a date group in the style. A date (or a number of milliseconds for the
     * date groups) is written with the group's pattern; a part of a date (year, month, ...) is
     * taken from a date or kept as the number given.
     */
    public static Object formatDateGroup(FineDateFormat format, FineDateStyleFormat style, Object value) {
        if (value == null) {
            return null;
        }
        boolean chinese = style == FineDateStyleFormat.CHINESE;
        Date date = null;
        if (value instanceof Date) {
            date = (Date) value;
        } else if (value instanceof Number && isDateGroup(format)) {
            date = new Date(((Number) value).longValue());
        }
        if (date == null) {
            // Strings, and numbers given for part formats, come back through toString.
            return value.toString();
        }
        switch (format) {
            case Y:
                // The Y case goes through formatYearOfDateGroup and so returns text, while the
                // other part cases return Integers.
                return formatYearOfDateGroup(style, date);
            case S:
                return getSeason(date);
            case M:
                return getMonth(date);
            case W:
                return getDayOfWeek(date);
            case D:
                return getDayOfMonth(date);
            case WEEK_COUNT:
                return getWeekCount(date);
            case HOUR:
                return getHourOfDay(date);
            case MINUTE:
                return getMinute(date);
            case SECOND:
                return getSecond(date);
            case YS:
                // Year and quarter; the plain style gives "2024-3" for August 2024.
                return chinese ? getYear(date) + "\u5e74\u7b2c" + getSeason(date) + "\u5b63\u5ea6" : getYear(date) + "-" + getSeason(date);
            case YW:
                // Uses the ISO week-year and week, unlike WEEK_COUNT, which follows the platform's
                // week start.
                return chinese ? getISOYearOfWeek(date) + "\u5e74\u7b2c" + getISOWeekOfYear(date) + "\u5468" : getISOYearOfWeek(date) + "-" + getISOWeekOfYear(date);
            case YM:
                return formatDateToString(chinese ? "yyyy\u5e74MM\u6708" : "yyyy-MM", date);
            case MONTH_DAY:
                return formatDateToString(chinese ? "MM\u6708dd\u65e5" : "MM-dd", date);
            case YMD:
                return formatDateToString(chinese ? "yyyy\u5e74MM\u6708dd\u65e5" : "yyyy-MM-dd", date);
            case YMDH:
                return formatDateToString(chinese ? "yyyy\u5e74MM\u6708dd\u65e5 HH\u65f6" : "yyyy-MM-dd HH", date);
            case YMDHM:
                return formatDateToString(chinese ? "yyyy\u5e74MM\u6708dd\u65e5 HH:mm" : "yyyy-MM-dd HH:mm", date);
            case YMDHMS:
            // YMDHMS and any format not listed above share the full date-time pattern.
            default:
                return formatDateToString(chinese ? "yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss" : "yyyy-MM-dd HH:mm:ss", date);
        }
    }

    /**
     * Formats whose values are whole dates rather than single parts, so a number can be read as
     * epoch milliseconds.
     */
    private static boolean isDateGroup(FineDateFormat format) {
        switch (format) {
            case YMD:
            case YS:
            case YM:
            case YW:
            case MONTH_DAY:
            case YMDH:
            case YMDHM:
            case YMDHMS:
                return true;
            default:
                return false;
        }
    }
}
