/*
 * Builds a date from year, month and day on a freshly cleared calendar and hands it to
 * FunctionValues.toDate; any null part gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;

/**
 * DATE(year, month, day): the date; months and days out of range carry over (month 13 is January of the next year).
 */
public class DATE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Integer year = FunctionValues.integer(args[0]);
        Integer month = FunctionValues.integer(args[1]);
        Integer day = FunctionValues.integer(args[2]);
        if (year == null || month == null || day == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time of day, so the result starts at midnight.
        calendar.clear();
        // Calendar months count from 0, hence month - 1. The default calendar is lenient and
        // carries overflow, so month 13 becomes January of year + 1 and day 0 becomes the last day
        // of the month before.
        calendar.set(year, month - 1, day);
        return FunctionValues.toDate(calendar);
    }

    @Override
    public String getName() {
        return "DATE";
    }
}
