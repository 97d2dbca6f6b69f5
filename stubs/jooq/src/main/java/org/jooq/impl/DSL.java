/*
 * Stands in for the vendor fork of jOOQ that the product was written against: jOOQ's own DSL (relocated to
 * org.jooq.impl.JooqDSL) plus the few extra DSL members of the fork that the product calls. Each one builds its
 * SQL with jOOQ's own API; where the SQL differs by database, it is chosen by the dialect family at render time.
 * trunc(Field, DatePart) is given again because open-source jOOQ renders no date truncation for MySQL/MariaDB
 * and the default dialect, and none for quarters; toDate and toTimestamp are given again because the product passes
 * java.text.SimpleDateFormat patterns, which the fork translated for each database.
 */
package org.jooq.impl;

import org.jooq.AggregateFunction;
import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.Param;
import org.jooq.Record;
import org.jooq.SQLDialect;
import org.jooq.Table;

import java.sql.Timestamp;

/**
 * jOOQ's DSL with the vendor fork's extra members.
 */
public class DSL extends JooqDSL {

    protected DSL() {
    }

    /**
     * Approximate distinct count; rendered as an exact count(distinct ..), which every database has.
     */
    public static AggregateFunction<Integer> approximateDistinctCount(Field<?> field) {
        return countDistinct(field);
    }

    /**
     * The character of the given character code.
     */
    public static Field<String> asciiToChar(final Field<? extends Number> code) {
        return new FamilyField<String>("asciiToChar", SQLDataType.VARCHAR) {
            @Override
            Field<?> render(SQLDialect family) {
                switch (family) {
                    case POSTGRES:
                        return DSL.function("chr", SQLDataType.VARCHAR, code);
                    case MYSQL:
                    case MARIADB:
                        return DSL.field("char({0} using utf8mb4)", SQLDataType.VARCHAR, code);
                    default:
                        return DSL.function("char", SQLDataType.VARCHAR, code);
                }
            }
        };
    }

    /**
     * A date or time formatted as text with a date pattern in the form of java.text.SimpleDateFormat
     * (yyyy-MM-dd HH:mm:ss).
     */
    public static Field<String> dateToChar(Field<?> date, String format) {
        return dateToChar(date, DSL.inline(format));
    }

    /**
     * As {@link #dateToChar(Field, String)}; a pattern given as a value is translated to the database's own
     * pattern, any other pattern field is passed on as it is.
     */
    public static Field<String> dateToChar(final Field<?> date, final Field<String> format) {
        return new FamilyField<String>("dateToChar", SQLDataType.VARCHAR) {
            @Override
            Field<?> render(SQLDialect family) {
                String pattern = format instanceof Param ? (String) ((Param<?>) format).getValue() : null;
                switch (family) {
                    case MYSQL:
                    case MARIADB:
                        return DSL.function("date_format", SQLDataType.VARCHAR, date,
                                pattern == null ? format : DSL.inline(DatePatterns.toMySQL(pattern)));
                    case H2:
                        return DSL.function("formatdatetime", SQLDataType.VARCHAR, date, format);
                    case SQLITE:
                        return DSL.function("strftime", SQLDataType.VARCHAR,
                                pattern == null ? format : DSL.inline(DatePatterns.toSQLite(pattern)), date);
                    default:
                        return DSL.function("to_char", SQLDataType.VARCHAR, date,
                                pattern == null ? format : DSL.inline(DatePatterns.toOracle(pattern)));
                }
            }
        };
    }

    /**
     * A date or time as milliseconds since 1970-01-01 00:00:00.
     */
    public static Field<Long> dateToNumber(Field<?> date) {
        return epoch(date).mul(inline(1000)).coerce(SQLDataType.BIGINT);
    }

    /**
     * Milliseconds since 1970-01-01 00:00:00 as a timestamp (the inverse of {@link #dateToNumber(Field)}).
     */
    public static Field<Timestamp> numberToDate(final Field<? extends Number> millis) {
        return new FamilyField<Timestamp>("numberToDate", SQLDataType.TIMESTAMP) {
            @Override
            Field<?> render(SQLDialect family) {
                switch (family) {
                    case MYSQL:
                    case MARIADB:
                        return DSL.field("from_unixtime({0} / 1000)", SQLDataType.TIMESTAMP, millis);
                    case POSTGRES:
                        return DSL.field("cast(to_timestamp({0} / 1000.0) as timestamp)", SQLDataType.TIMESTAMP, millis);
                    default:
                        return DSL.timestampAdd(DSL.inline(Timestamp.valueOf("1970-01-01 00:00:00")),
                                millis.div(DSL.inline(1000)), DatePart.SECOND);
                }
            }
        };
    }

    /**
     * The 1-based position of text in within, 0 when it is not found.
     */
    public static Field<Integer> find(Field<String> text, Field<String> within) {
        return position(within, text);
    }

    /**
     * The 1-based position of text in within, searching from position start (a start below 1 searches from the
     * beginning), 0 when it is not found.
     */
    @SuppressWarnings("unchecked")
    public static Field<Integer> find(Field<String> text, Field<String> within, Field<? extends Number> start) {
        return position(within, text, greatest((Field<Number>) start, inline(1)));
    }

    /**
     * The first of the values that is not null.
     */
    public static <T> Field<T> firstNotNull(Field<T> field, Field<?>... fields) {
        return coalesce(field, fields);
    }

    /**
     * The quarter (1 to 4) of a date.
     */
    public static Field<Integer> season(Field<?> date) {
        return quarter(date);
    }

    /**
     * The day of the year (1 to 366) of a date.
     */
    public static Field<Integer> yearDay(Field<?> date) {
        return dayOfYear(date);
    }

    /**
     * The day of the week of a date, 0 for Sunday to 6 for Saturday.
     */
    public static Field<Integer> weekExtend(Field<?> date) {
        return dayOfWeek(date).sub(inline(1));
    }

    /**
     * The week of the year of a date, weeks beginning on firstDay (1 Monday to 7 Sunday): week 1 is the week that
     * holds January 1st.
     */
    public static Field<Integer> weekCountConsideringWithFirstDay(Field<?> date, int firstDay) {
        Field<Integer> daysBeforeYear = daysIntoWeek(trunc(date, DatePart.YEAR), firstDay);
        return floor(dayOfYear(date).sub(inline(1)).add(daysBeforeYear).div(inline(7))).add(inline(1));
    }

    /**
     * The week of the year of a date, weeks beginning on firstDay (1 Monday to 7 Sunday), as in
     * {@link #weekCountConsideringWithFirstDay(Field, int)}.
     */
    public static Field<Integer> weekCountConsideringWithFirstDayExtend(Field<?> date, int firstDay) {
        return weekCountConsideringWithFirstDay(date, firstDay);
    }

    /**
     * The first day of the week of a date, weeks beginning on firstDay (1 Monday to 7 Sunday), but not before
     * January 1st of its year, so that each (year, week of the year) gives one date.
     */
    public static Field<java.sql.Date> truncWeekCountConsideringWithFirstDay(Field<?> date, int firstDay) {
        Field<java.sql.Date> day = cast(date, SQLDataType.DATE);
        Field<java.sql.Date> weekStart = dateAdd(day, daysIntoWeek(date, firstDay).neg(), DatePart.DAY);
        return greatest(weekStart, trunc(date, DatePart.YEAR));
    }

    /**
     * The text of a value (to_char(value)).
     */
    public static Field<String> to_char(Field<?> field) {
        return function("to_char", SQLDataType.VARCHAR, field);
    }

    /**
     * A NULL of the given type; typed with a cast where the database needs one.
     */
    public static <T> Field<T> valNull(Class<T> type, SQLDialect dialect) {
        switch (dialect.family()) {
            case POSTGRES:
            case H2:
            case HSQLDB:
            case DERBY:
                return castNull(type);
            default:
                return inline(null, type);
        }
    }

    /**
     * A reference to a table (or common table expression) by its name.
     */
    public static Table<Record> tableWithName(String name) {
        return table(name(name));
    }

    /**
     * Text read as a date with a date pattern in the form of java.text.SimpleDateFormat, in the database's own
     * way of reading dates.
     */
    public static Field<java.sql.Date> toDate(String value, String format) {
        return readDate(val(value), inline(format), false).coerce(SQLDataType.DATE);
    }

    /**
     * Text read as a timestamp with a date pattern in the form of java.text.SimpleDateFormat.
     */
    public static Field<Timestamp> toTimestamp(Field<String> value, String format) {
        return readDate(value, inline(format), true).coerce(SQLDataType.TIMESTAMP);
    }

    /**
     * As {@link #toTimestamp(Field, String)}; a pattern given as a value is translated to the database's own
     * pattern, any other pattern field is passed on as it is.
     */
    public static Field<Timestamp> toTimestamp(Field<String> value, Field<String> format) {
        return readDate(value, format, true).coerce(SQLDataType.TIMESTAMP);
    }

    private static Field<?> readDate(final Field<String> value, final Field<String> format, final boolean timestamp) {
        return new FamilyField<Object>("readDate", SQLDataType.OTHER) {
            @Override
            Field<?> render(SQLDialect family) {
                String pattern = format instanceof Param ? (String) ((Param<?>) format).getValue() : null;
                switch (family) {
                    case MYSQL:
                    case MARIADB:
                        return DSL.function("str_to_date", SQLDataType.TIMESTAMP, value,
                                pattern == null ? format : DSL.inline(DatePatterns.toMySQL(pattern)));
                    case H2:
                        return DSL.function("parsedatetime", SQLDataType.TIMESTAMP, value, format);
                    default:
                        return DSL.function(timestamp ? "to_timestamp" : "to_date", SQLDataType.TIMESTAMP, value,
                                pattern == null ? format : DSL.inline(DatePatterns.toOracle(pattern)));
                }
            }
        };
    }

    /**
     * A reference by name to a column or a select-list alias, quoted as the dialect being rendered quotes names.
     */
    public static <T> Field<T> field(String name, SQLDialect dialect, Class<T> type) {
        return field(name(name), type);
    }

    /**
     * A date or time truncated to the given part; QUARTER gives the first day of the quarter.
     */
    public static <T> Field<T> trunc(final Field<T> field, final DatePart part) {
        return new FamilyField<T>("trunc", field.getDataType()) {
            @Override
            Field<?> render(SQLDialect family) {
                return truncFor(family, field, part);
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Field<?> truncFor(SQLDialect family, Field<?> field, DatePart part) {
        if (part == DatePart.QUARTER) {
            Field year = trunc(field, DatePart.YEAR);
            return dateAdd(year, quarter(field).sub(inline(1)).mul(inline(3)), DatePart.MONTH);
        }
        DataType<?> type = field.getDataType();
        switch (family) {
            case MYSQL:
            case MARIADB:
                switch (part) {
                    case YEAR:
                        return field("makedate(year({0}), 1)", type, field);
                    case MONTH:
                        return field("str_to_date(date_format({0}, '%Y-%m-01'), '%Y-%m-%d')", type, field);
                    case DAY:
                        return field("date({0})", type, field);
                    case HOUR:
                        return field("str_to_date(date_format({0}, '%Y-%m-%d %H:00:00'), '%Y-%m-%d %H:%i:%s')", type, field);
                    case MINUTE:
                        return field("str_to_date(date_format({0}, '%Y-%m-%d %H:%i:00'), '%Y-%m-%d %H:%i:%s')", type, field);
                    default:
                        return field("str_to_date(date_format({0}, '%Y-%m-%d %H:%i:%s'), '%Y-%m-%d %H:%i:%s')", type, field);
                }
            case DEFAULT:
                return field("trunc({0}, {1})", type, field, inline(oracleUnit(part)));
            default:
                return JooqDSL.trunc(field, part);
        }
    }

    private static String oracleUnit(DatePart part) {
        switch (part) {
            case YEAR:
                return "YYYY";
            case MONTH:
                return "MM";
            case DAY:
                return "DD";
            case HOUR:
                return "HH24";
            case MINUTE:
                return "MI";
            default:
                return "SS";
        }
    }

    /**
     * How many days a date lies after the first day of its week (0 to 6), weeks beginning on firstDay
     * (1 Monday to 7 Sunday).
     */
    private static Field<Integer> daysIntoWeek(Field<?> date, int firstDay) {
        return isoDayOfWeek(date).sub(inline(firstDay)).add(inline(7)).mod(inline(7));
    }

    /**
     * A field whose SQL is chosen by the dialect family it is rendered for.
     */
    private abstract static class FamilyField<T> extends CustomField<T> {

        private static final long serialVersionUID = 1L;

        FamilyField(String name, DataType<T> type) {
            super(name, type);
        }

        abstract Field<?> render(SQLDialect family);

        @Override
        public void accept(Context<?> ctx) {
            ctx.visit(render(ctx.family()));
        }
    }

    /**
     * Translation of java.text.SimpleDateFormat patterns into the databases' own date patterns.
     */
    private static final class DatePatterns {

        private DatePatterns() {
        }

        static String toMySQL(String pattern) {
            return translate(pattern, new String[][]{
                    {"yyyy", "%Y"}, {"yy", "%y"}, {"MMMM", "%M"}, {"MMM", "%b"}, {"MM", "%m"}, {"M", "%c"},
                    {"dd", "%d"}, {"d", "%e"}, {"HH", "%H"}, {"H", "%k"}, {"hh", "%h"}, {"h", "%l"},
                    {"mm", "%i"}, {"ss", "%s"}, {"SSS", "%f"}, {"a", "%p"}, {"EEEE", "%W"}, {"E", "%a"},
                    {"D", "%j"}}, "%%", false);
        }

        static String toSQLite(String pattern) {
            return translate(pattern, new String[][]{
                    {"yyyy", "%Y"}, {"MM", "%m"}, {"dd", "%d"}, {"HH", "%H"}, {"mm", "%M"}, {"ss", "%S"},
                    {"SSS", "%f"}, {"D", "%j"}}, "%%", false);
        }

        static String toOracle(String pattern) {
            return translate(pattern, new String[][]{
                    {"yyyy", "YYYY"}, {"yy", "YY"}, {"MMMM", "Month"}, {"MMM", "Mon"}, {"MM", "MM"}, {"M", "FMMM"},
                    {"dd", "DD"}, {"d", "FMDD"}, {"HH", "HH24"}, {"H", "FMHH24"}, {"hh", "HH12"}, {"h", "FMHH12"},
                    {"mm", "MI"}, {"ss", "SS"}, {"SSS", "FF3"}, {"a", "AM"}, {"EEEE", "Day"}, {"E", "Dy"},
                    {"D", "DDD"}}, "%", true);
        }

        /**
         * Replaces each run of one pattern letter by its counterpart (the longest one not longer than the run);
         * text quoted with ' is kept as literal text.
         */
        private static String translate(String pattern, String[][] map, String percent, boolean quoteLiterals) {
            StringBuilder out = new StringBuilder();
            int i = 0;
            while (i < pattern.length()) {
                char c = pattern.charAt(i);
                if (c == '\'') {
                    int end = pattern.indexOf('\'', i + 1);
                    String literal = end < 0 ? pattern.substring(i + 1) : pattern.substring(i + 1, end);
                    if (literal.isEmpty() && end == i + 1) {
                        literal = "'";
                    }
                    out.append(quoteLiterals ? "\"" + literal + "\"" : literal.replace("%", percent));
                    i = end < 0 ? pattern.length() : end + 1;
                } else if (Character.isLetter(c)) {
                    int j = i;
                    while (j < pattern.length() && pattern.charAt(j) == c) {
                        j++;
                    }
                    out.append(letters(pattern.substring(i, j), map));
                    i = j;
                } else {
                    out.append(c == '%' ? percent : String.valueOf(c));
                    i++;
                }
            }
            return out.toString();
        }

        private static String letters(String run, String[][] map) {
            String best = null;
            int bestLength = 0;
            for (String[] entry : map) {
                String key = entry[0];
                if (key.charAt(0) == run.charAt(0) && key.length() <= run.length() && key.length() > bestLength) {
                    best = entry[1];
                    bestLength = key.length();
                }
            }
            return best == null ? run : best;
        }
    }
}
