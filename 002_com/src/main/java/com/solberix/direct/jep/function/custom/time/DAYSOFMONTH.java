/*
 * Counts the days of a month, given either by year and month or by a date in it, using
 * getActualMaximum on a cleared calendar; a null input gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * DAYSOFMONTH(date) or DAYSOFMONTH(year, month): the number of days in the month.
 */
public class DAYSOFMONTH extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Two or more arguments mean year and month. Months outside 1 to 12 carry over, so month
        // 13 of 2023 is January 2024.
        if (args.length > 1) {
            Integer year = FunctionValues.integer(args[0]);
            Integer month = FunctionValues.integer(args[1]);
            if (year == null || month == null) {
                return null;
            }
            calendar.set(year, month - 1, 1);
        } else {
            Date date = FunctionValues.date(args[0]);
            if (date == null) {
                return null;
            }
            calendar.setTime(date);
        }
        // The actual maximum follows leap years: 2024 and 2 give 29, while 2023 and 2 give 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String getName() {
        return "DAYSOFMONTH";
    }
}
