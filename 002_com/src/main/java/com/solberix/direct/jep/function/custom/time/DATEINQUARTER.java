/*
 * Finds a day of the date's quarter by moving to the 1st of the quarter's first month. For
 * positive n it counts forward from there; for negative n it counts back from the 1st of the next
 * quarter.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;

/**
 * DATEINQUARTER(date, n): the n-th day of the date's quarter; -1 gives the last day.
 */
public class DATEINQUARTER extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date = FunctionValues.date(args[0]);
        Integer n = FunctionValues.integer(args[1]);
        if (date == null || n == null) {
            return null;
        }
        Calendar calendar = FunctionValues.day(date);
        // Integer division rounds the zero-based month down to the quarter's first month: August
        // (7) gives 7 / 3 * 3 = 6, which is July.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) / 3 * 3);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (n < 0) {
            // Three months on reaches the next quarter's 1st, so n = -1 gives the quarter's last
            // day, such as September 30.
            calendar.add(Calendar.MONTH, 3);
            calendar.add(Calendar.DAY_OF_MONTH, n);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, n - 1);
        }
        return FunctionValues.toDate(calendar);
    }

    @Override
    public String getName() {
        return "DATEINQUARTER";
    }
}
