/*
 * Tells whether a year has 365 or 366 days; the year is either a number argument taken directly or
 * the year of a date.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * DAYSOFYEAR(date or year): the number of days in the year.
 */
public class DAYSOFYEAR extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        int year;
        // A Number is read as the year itself, with its fraction dropped by intValue, so 2024 is
        // never taken for a date.
        if (args[0] instanceof Number) {
            year = ((Number) args[0]).intValue();
        } else {
            Date date = FunctionValues.date(args[0]);
            if (date == null) {
                return null;
            }
            year = FunctionValues.calendar(date).get(Calendar.YEAR);
        }
        // Applies the Gregorian leap rule: 2024 and 2000 give 366, while 1900 and 2023 give 365.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 366 : 365;
    }

    @Override
    public String getName() {
        return "DAYSOFYEAR";
    }
}
