/*
 * Shifts a date by a number of months through Calendar.add and returns the result via
 * FunctionValues.toTimestamp; a null date or count gives null.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * MONTHDELTA(date, months): the date moved by the months.
 */
public class MONTHDELTA extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = FunctionValues.date(args[0]);
        Integer count = FunctionValues.integer(args[1]);
        if (date == null || count == null) {
            return null;
        }
        Calendar calendar = FunctionValues.calendar(date);
        // add keeps the day in range: January 31 plus 1 gives February 28, or 29 in a leap year.
        // Negative counts move back.
        calendar.add(Calendar.MONTH, count);
        return FunctionValues.toTimestamp(calendar);
    }

    @Override
    public String getName() {
        return "MONTHDELTA";
    }
}
