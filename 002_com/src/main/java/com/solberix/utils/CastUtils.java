/*
 * Converts values between the engine's value types with one family of overloads per target. The
 * primitive forms map a null source to a Constants.Null marker, the object forms return null, the
 * array forms convert element by element, and the set forms collect distinct results. cast
 * dispatches on a Type to the object converters, and text bound for a date, time or timestamp goes
 * through parseMillis. Overloads that take a source Type ignore it and behave like the
 * one-argument form.
 */
package com.solberix.utils;

import com.solberix.constant.Type;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * Conversion of values between the engine's value types. Numbers convert by their numeric value,
 * dates, times and timestamps by their milliseconds, booleans by 1 and 0, strings by parsing.
 * A null value converts to null for objects and to the null marker for primitives.
 */
public final class CastUtils {

    private CastUtils() {
    }

    public static double toDouble(Object value) {
        Double d = toDoubleObject(value);
        return d == null ? com.solberix.constant.Constants.Null.DOUBLE : d;
    }

    public static double toDouble(int value) {
        return value;
    }

    public static double toDouble(long value) {
        return value;
    }

    public static double toDouble(float value) {
        return value;
    }

    public static double toDouble(double value) {
        return value;
    }

    public static double toDouble(boolean value) {
        // true maps to 1 and false to 0, the same encoding used for booleans in every numeric
        // converter here.
        return value ? 1 : 0;
    }

    public static Double toDoubleObject(Object value) {
        if (value == null) {
            return null;
        }
        // Checks run in order: any Number by doubleValue, then any java.util.Date (so also
        // java.sql Date, Time and Timestamp) by epoch milliseconds, then Boolean as 1.0 or 0.0,
        // then everything else by its trimmed text.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof java.util.Date) {
            return (double) ((java.util.Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1.0 : 0.0;
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            // Blank text is treated like null; other text goes to Double.valueOf, which throws
            // NumberFormatException when it is not a number.
            return null;
        }
        return Double.valueOf(s);
    }

    public static Double toDoubleObject(Object value, Type srcType) {
        // The source type is not consulted.
        return toDoubleObject(value);
    }

    public static long toLong(Object value) {
        if (value == null) {
            return com.solberix.constant.Constants.Null.LONG;
        }
        if (value instanceof Number) {
            // Numbers truncate toward zero through longValue, so a Double of 2.9 becomes 2; dates
            // give epoch milliseconds.
            return ((Number) value).longValue();
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return com.solberix.constant.Constants.Null.LONG;
        }
        // Integer text is parsed exactly. On failure the text is parsed as a double and truncated,
        // so "12.7" gives 12, and text that is neither still throws NumberFormatException from
        // parseDouble.
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    public static long toLong(int value) {
        return value;
    }

    public static long toLong(long value) {
        return value;
    }

    public static long toLong(float value) {
        // The cast truncates toward zero and clamps out-of-range values to Long.MIN_VALUE or
        // Long.MAX_VALUE; NaN becomes 0.
        return (long) value;
    }

    public static long toLong(double value) {
        return (long) value;
    }

    public static long toLong(boolean value) {
        return value ? 1 : 0;
    }

    public static Long toLongObject(Object value) {
        // Null stays null here instead of becoming the marker, which is the difference from
        // toLong.
        return value == null ? null : toLong(value);
    }

    public static int toInt(Object value) {
        if (value == null) {
            return com.solberix.constant.Constants.Null.INT;
        }
        // A Number is narrowed by intValue, so a Long of 4294967297 keeps only its low 32 bits and
        // becomes 1.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return com.solberix.constant.Constants.Null.INT;
        }
        try {
            // As in toLong, "7.9" fails integer parsing and falls back to the double path, giving
            // 7.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return (int) Double.parseDouble(s);
        }
    }

    public static int toInt(int value) {
        return value;
    }

    public static int toInt(long value) {
        return (int) value;
    }

    public static int toInt(float value) {
        return (int) value;
    }

    public static int toInt(double value) {
        // (int) -3.9 is -3; values beyond the int range clamp to Integer.MIN_VALUE or
        // Integer.MAX_VALUE.
        return (int) value;
    }

    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    public static Integer toIntObject(Object value) {
        return value == null ? null : toInt(value);
    }

    public static float toFloat(Object value) {
        if (value == null) {
            return com.solberix.constant.Constants.Null.FLOAT;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return (float) toDouble(value);
    }

    public static float toFloat(int value) {
        return value;
    }

    public static float toFloat(long value) {
        // A long widens to float implicitly, which may round: a float keeps about 24 bits of
        // precision, so large values lose their low digits.
        return value;
    }

    public static float toFloat(float value) {
        return value;
    }

    public static float toFloat(double value) {
        return (float) value;
    }

    public static float toFloat(boolean value) {
        return value ? 1 : 0;
    }

    public static Float toFloatObject(Object value) {
        return value == null ? null : toFloat(value);
    }

    public static boolean toBoolean(Object value) {
        if (value == null) {
            return false;
        }
        // Booleans pass through; numbers are true when not zero, so 0.5 is true.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        // Any other value is true only for the text "true" in any letter case; "1", "yes" and
        // blank text are false.
        return Boolean.parseBoolean(value.toString().trim());
    }

    public static boolean toBoolean(boolean value) {
        return value;
    }

    public static boolean toBoolean(int value) {
        return value != 0;
    }

    public static boolean toBoolean(long value) {
        return value != 0;
    }

    public static boolean toBoolean(double value) {
        return value != 0;
    }

    public static String toString(Object value) {
        if (value == null) {
            // Null stays null rather than becoming the text "null" that String.valueOf would give.
            return null;
        }
        return value.toString();
    }

    public static String toString(Object value, Type srcType) {
        return toString(value);
    }

    public static String toString(int value) {
        return String.valueOf(value);
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }

    public static String toString(float value) {
        return String.valueOf(value);
    }

    public static String toString(double value) {
        return String.valueOf(value);
    }

    public static String toString(boolean value) {
        return String.valueOf(value);
    }

    public static Date toDate(long value) {
        // The long is taken as epoch milliseconds.
        return new Date(value);
    }

    public static Date toDate(Object value) {
        if (value == null) {
            return null;
        }
        // An existing java.sql.Date is returned as the same instance; other java.util.Date values,
        // numbers and text are converted to a new one through their milliseconds.
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof java.util.Date) {
            return new Date(((java.util.Date) value).getTime());
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        // Text goes through parseMillis, so a dashed date, a full timestamp or a bare millisecond
        // count all work.
        return new Date(parseMillis(value.toString()));
    }

    public static Date toDate(Object value, Type srcType) {
        return toDate(value);
    }

    public static Time toTime(long value) {
        return new Time(value);
    }

    public static Time toTime(Object value) {
        if (value == null) {
            return null;
        }
        // Same order as toDate: a Time is returned as is, and a Timestamp or Date keeps its full
        // millisecond value, including the date part.
        if (value instanceof Time) {
            return (Time) value;
        }
        if (value instanceof java.util.Date) {
            return new Time(((java.util.Date) value).getTime());
        }
        if (value instanceof Number) {
            return new Time(((Number) value).longValue());
        }
        return new Time(parseMillis(value.toString()));
    }

    public static Time toTime(Object value, Type srcType) {
        return toTime(value);
    }

    public static Timestamp toTimestamp(long value) {
        return new Timestamp(value);
    }

    public static Timestamp toTimestamp(Object value) {
        if (value == null) {
            return null;
        }
        // A Timestamp is returned unchanged, keeping its nanoseconds; any other java.util.Date is
        // rebuilt from getTime and carries millisecond precision only.
        if (value instanceof Timestamp) {
            return (Timestamp) value;
        }
        if (value instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) value).getTime());
        }
        if (value instanceof Number) {
            return new Timestamp(((Number) value).longValue());
        }
        return new Timestamp(parseMillis(value.toString()));
    }

    public static Timestamp toTimestamp(Object value, Type srcType) {
        return toTimestamp(value);
    }

    /**
     * Reads a date text (yyyy-MM-dd, yyyy-MM-dd HH:mm:ss[.f], HH:mm:ss) or a number of milliseconds.
     */
    private static long parseMillis(String text) {
        String s = text.trim();
        try {
            // Plain integer text is read as epoch milliseconds first, so "0" is the epoch rather
            // than an error.
            return Long.parseLong(s);
        } catch (NumberFormatException ignore) {
            // not a number of milliseconds
        }
        // Requiring both '-' and ':' after position 0 picks the timestamp form; a 16-character
        // text such as yyyy-MM-dd HH:mm gets ":00" appended because Timestamp.valueOf needs
        // seconds.
        if (s.indexOf('-') > 0 && s.indexOf(':') > 0) {
            return Timestamp.valueOf(s.length() == 16 ? s + ":00" : s).getTime();
        }
        // Text with only a dash is read by Date.valueOf, and text with only a colon by
        // Time.valueOf; both throw IllegalArgumentException on a malformed value.
        if (s.indexOf('-') > 0) {
            return Date.valueOf(s).getTime();
        }
        if (s.indexOf(':') > 0) {
            return Time.valueOf(s).getTime();
        }
        // Text with neither separator, such as "abc", ends here.
        throw new IllegalArgumentException("can not read a date from: " + text);
    }

    /**
     * Each primitive overload returns its value boxed by autoboxing, such as an Integer for int.
     */
    public static Object toObject(int value) {
        return value;
    }

    public static Object toObject(long value) {
        return value;
    }

    public static Object toObject(float value) {
        return value;
    }

    public static Object toObject(double value) {
        return value;
    }

    public static Object toObject(boolean value) {
        return value;
    }

    public static Object toObject(Object value) {
        return value;
    }

    /**
     * Converts the value to the value class of the type.
     */
    public static Object cast(Object value, Type type) {
        // A null value or a null type is returned as given, so cast(null, Int) is null, not the
        // int marker.
        if (value == null || type == null) {
            return value;
        }
        switch (type) {
            // Bool returns the boxed result of toBoolean; Decimal shares the Double branch, so
            // decimal values come back as Double.
            case Bool:
                return toBoolean(value);
            case Int:
                return toIntObject(value);
            case Float:
                return toFloatObject(value);
            case Long:
                return toLongObject(value);
            case Double:
            case Decimal:
                return toDoubleObject(value);
            case String:
                return toString(value);
            case Date:
                return toDate(value);
            case Time:
                return toTime(value);
            case Timestamp:
                return toTimestamp(value);
            // Types without a case here return the value unconverted.
            default:
                return value;
        }
    }

    public static boolean[] toBoolean(Object[] values) {
        // A null array gives null; null elements become the primitive null markers (false for
        // boolean) because each one goes through the primitive converter.
        if (values == null) {
            return null;
        }
        boolean[] result = new boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toBoolean(values[i]);
        }
        return result;
    }

    public static int[] toInt(Object[] values) {
        if (values == null) {
            return null;
        }
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toInt(values[i]);
        }
        return result;
    }

    public static long[] toLong(Object[] values) {
        if (values == null) {
            return null;
        }
        long[] result = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toLong(values[i]);
        }
        return result;
    }

    public static float[] toFloat(Object[] values) {
        if (values == null) {
            return null;
        }
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toFloat(values[i]);
        }
        return result;
    }

    public static double[] toDouble(Object[] values) {
        if (values == null) {
            return null;
        }
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toDouble(values[i]);
        }
        return result;
    }

    public static String[] toString(Object[] values) {
        if (values == null) {
            return null;
        }
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toString(values[i]);
        }
        return result;
    }

    public static Date[] toDate(Object[] values) {
        if (values == null) {
            return null;
        }
        Date[] result = new Date[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toDate(values[i]);
        }
        return result;
    }

    public static Time[] toTime(Object[] values) {
        if (values == null) {
            return null;
        }
        Time[] result = new Time[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toTime(values[i]);
        }
        return result;
    }

    public static Timestamp[] toTimestamp(Object[] values) {
        if (values == null) {
            return null;
        }
        Timestamp[] result = new Timestamp[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = toTimestamp(values[i]);
        }
        return result;
    }

    public static Set<Boolean> toBooleanSet(Object[] values) {
        // Unlike the array converters, a null array gives an empty set; equal results collapse, so
        // [1, "1", 1.0] gives the single Integer 1.
        Set<Boolean> result = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                result.add(toBoolean(value));
            }
        }
        return result;
    }

    public static Set<Integer> toIntSet(Object[] values) {
        Set<Integer> result = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                result.add(toInt(value));
            }
        }
        return result;
    }

    public static Set<Long> toLongSet(Object[] values) {
        Set<Long> result = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                result.add(toLong(value));
            }
        }
        return result;
    }

    public static Set<Float> toFloatSet(Object[] values) {
        Set<Float> result = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                result.add(toFloat(value));
            }
        }
        return result;
    }

    public static Set<Double> toDoubleSet(Object[] values) {
        Set<Double> result = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                result.add(toDouble(value));
            }
        }
        return result;
    }

    public static Set<String> toStringSet(Object[] values) {
        Set<String> result = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                // A null element adds a null entry, which HashSet accepts.
                result.add(toString(value));
            }
        }
        return result;
    }

    public static Set<Date> toDateSet(Object[] values) {
        Set<Date> result = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                // Null elements become null entries, and a text element that fails to parse makes
                // the whole call throw.
                result.add(toDate(value));
            }
        }
        return result;
    }

    public static Set<Time> toTimeSet(Object[] values) {
        Set<Time> result = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                result.add(toTime(value));
            }
        }
        return result;
    }

    public static Set<Timestamp> toTimestampSet(Object[] values) {
        Set<Timestamp> result = new HashSet<>();
        if (values != null) {
            for (Object value : values) {
                result.add(toTimestamp(value));
            }
        }
        return result;
    }
}
