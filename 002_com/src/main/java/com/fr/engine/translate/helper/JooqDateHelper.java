/*
 * Builds jOOQ field expressions for date parts. A weekday number comes from a DayOfWeek constant.
 * A date comes from year, month and day fields by adding months and then days to a base date. A
 * time comes from hour, minute and second by adding seconds to a base timestamp.
 */
package com.fr.engine.translate.helper;

import com.fr.config.DayOfWeek;

import java.sql.Date;
import java.sql.Timestamp;

import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.impl.DSL;

/**
 * Date helpers for translated SQL: days of the week as the translator numbers them, and dates or times built
 * from numbers.
 */
public class JooqDateHelper {

    private static final Date BASE_DATE = Date.valueOf("2000-01-01");

    private static final Timestamp BASE_TIME = Timestamp.valueOf("1970-01-01 00:00:00");

    /**
     * The day of the week as jOOQ's isoDayOfWeek numbers it: 1 for Monday to 7 for Sunday.
     */
    public static int week2JooqDays(DayOfWeek week) {
        // Uses declaration order, so the first constant of DayOfWeek gives 1.
        return week.ordinal() + 1;
    }

    /**
     * The date of the given year, month and day. Months and days out of range carry over as in a
     * spreadsheet: month 13 is January of the next year, day 0 the last day of the month before.
     */
    @SuppressWarnings("unchecked")
    public static Field<Date> date(Field year, Field month, Field day) {
        // Counts months past the base: year 2001 with month 13 gives 1*12 + 13 - 1 = 24, which
        // lands two years past the base date.
        Field months = year.sub(DSL.val(2000)).mul(DSL.val(12)).add(month).sub(DSL.val(1));
        Field<Date> firstOfMonth = DSL.dateAdd(DSL.val(BASE_DATE), months, DatePart.MONTH);
        // Day 1 adds nothing, so the day offsets start at the first day of the month.
        return DSL.dateAdd(firstOfMonth, day.sub(DSL.val(1)), DatePart.DAY);
    }

    /**
     * The time of day of the given hour, minute and second, as a timestamp on 1970-01-01; values out of range
     * carry over.
     */
    @SuppressWarnings("unchecked")
    public static Field<Timestamp> timestamp(Field hour, Field minute, Field second) {
        // Hour 1, minute 61 and second 5 give 3600 + 3660 + 5 = 7265 seconds, which is 02:01:05.
        Field seconds = hour.mul(DSL.val(3600)).add(minute.mul(DSL.val(60))).add(second);
        return DSL.timestampAdd(DSL.val(BASE_TIME), seconds, DatePart.SECOND);
    }
}
