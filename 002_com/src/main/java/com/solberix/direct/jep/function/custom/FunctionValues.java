/*
 * Converts the loosely typed arguments that formula functions receive into numbers, text, truth
 * values and dates, and builds the dates and timestamps they return. Every reader checks isNull
 * first, so a null-like argument never reaches a conversion. Types are then tested in a fixed
 * order, with text handled last.
 */
package com.solberix.direct.jep.function.custom;

import com.solberix.direct.jep.utils.NullParamUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Reads the arguments of the built-in formula functions as numbers, text, truth values or dates, and turns
 * dates into the values the functions give back. A null argument (null, Primitive.NULL or an empty value)
 * reads as null.
 */
public class FunctionValues {

    /**
     * Tried in this order by date(). Longer forms come first because
     * SimpleDateFormat.parse(String) accepts a match of the text's leading part, so a shorter form
     * tried first would drop the time. Text holding only a time lands on the epoch's day.
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyyMMdd", "HH:mm:ss"};

    private FunctionValues() {
    }

    public static boolean isNull(Object value) {
        return NullParamUtils.isNullParam(value);
    }

    /**
     * The argument as a number: numbers as they are, truth values as 1 or 0, dates as milliseconds since
     * 1970-01-01, text parsed as a decimal number.
     */
    public static Double number(Object value) {
        if (isNull(value)) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Boolean is not a Number, so it needs its own branch: true reads as 1.0, false as 0.0.
        if (value instanceof Boolean) {
            return (Boolean) value ? 1d : 0d;
        }
        if (value instanceof Date) {
            return (double) ((Date) value).getTime();
        }
        // Anything else goes through its trimmed toString: " 12.5 " gives 12.5, while text that is
        // not a number throws NumberFormatException.
        return Double.valueOf(value.toString().trim());
    }

    /**
     * The argument as a whole number, the fraction dropped.
     */
    public static Integer integer(Object value) {
        Double number = number(value);
        // intValue cuts toward zero and clamps: 2.9 gives 2, -2.9 gives -2, 1e10 gives
        // Integer.MAX_VALUE and NaN gives 0.
        return number == null ? null : number.intValue();
    }

    /**
     * The argument as text: numbers without a trailing ".0", dates as yyyy-MM-dd (with the time when it has
     * one), null as the empty text.
     */
    public static String text(Object value) {
        if (isNull(value)) {
            return "";
        }
        if (value instanceof Number) {
            return BIFunctionUtils.allNumberToStringWithOutDotZero((Number) value);
        }
        if (value instanceof Date) {
            return formatDate((Date) value);
        }
        return value.toString();
    }

    /**
     * The argument as a truth value: a number is true unless 0, text is true when it reads "true".
     */
    public static boolean bool(Object value) {
        if (isNull(value)) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        // parseBoolean ignores case, so "TRUE" is true, while the text "yes" or "1" is false.
        return Boolean.parseBoolean(value.toString().trim());
    }

    /**
     * The argument as a date: dates as they are, numbers as milliseconds since 1970-01-01, text in one of the
     * usual date forms (yyyy-MM-dd, yyyy/MM/dd, yyyyMMdd, with or without the time).
     */
    public static Date date(Object value) {
        if (isNull(value)) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            // A number is read as milliseconds, with its fraction dropped by longValue.
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        for (String pattern : DATE_PATTERNS) {
            Date date = parse(text, pattern);
            if (date != null) {
                return date;
            }
        }
        // Text that matches none of the patterns is an error here, not null.
        throw new IllegalArgumentException("not a date: " + text);
    }

    /**
     * The text read as a date with the pattern (SimpleDateFormat form); null when it does not match.
     */
    public static Date parse(String text, String pattern) {
        // A new formatter on each call, because a SimpleDateFormat keeps parse state and cannot be
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A calendar set to the date.
     */
    public static Calendar calendar(Date date) {
        // Uses the default time zone and locale, so the day boundaries used below follow that
        // zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * A calendar set to the start of the date's day.
     */
    public static Calendar day(Date date) {
        Calendar calendar = calendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The calendar's day as a date without time.
     */
    public static java.sql.Date toDate(Calendar calendar) {
        // The time is first moved to the start of its day, so the result carries no hours.
        return new java.sql.Date(day(calendar.getTime()).getTimeInMillis());
    }

    /**
     * The calendar's time as a timestamp.
     */
    public static Timestamp toTimestamp(Calendar calendar) {
        return new Timestamp(calendar.getTimeInMillis());
    }

    /**
     * The values of the arguments, arrays (lists) opened up into their elements.
     */
    public static List<Object> flatten(Object[] args) {
        // Opens only one level: a collection inside a collection stays a single element, and a
        // null argument is kept as null.
        List<Object> values = new ArrayList<Object>();
        for (Object arg : args) {
            if (arg instanceof Collection) {
                values.addAll((Collection<?>) arg);
            } else {
                values.add(arg);
            }
        }
        return values;
    }

    private static String formatDate(Date date) {
        Calendar calendar = calendar(date);
        // Only an exact midnight, down to the millisecond, is written without its time; any other
        // time is written to the second, with its milliseconds dropped.
        boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
                && calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0;
        return new SimpleDateFormat(midnight ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(date);
    }
}
