/*
 * Measures the gap between two dates in the chosen unit. Most units read Calendar fields of both
 * dates; "D" divides the millisecond difference. The unit is upper-cased first, so "md" works like
 * "MD". A null date gives null, and every result is a double.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * DATEDIF(start, end, unit): how far end is from start: in years ("Y", the years only), months ("M", years and months only), days ("D"), days leaving out years and months ("MD"), days leaving out years ("YD") or months leaving out years ("YM"); null for another unit.
 */
public class DATEDIF extends AbstractFunction {

    /**
     * Moved away from zero before whole days are counted, so that a day made shorter by a daylight saving change still counts.
     */
    private static final long HOUR_SHIFT = 3600000L;

    @Override
    protected Object run(Object[] args) {
        Date start = FunctionValues.date(args[0]);
        Date end = FunctionValues.date(args[1]);
        String unit = FunctionValues.text(args[2]).toUpperCase();
        if (start == null || end == null) {
            return null;
        }
        // Both dates go through FunctionValues.day before any field is read.
        Calendar from = FunctionValues.day(start);
        Calendar to = FunctionValues.day(end);
        switch (unit) {
            case "Y":
                // Only the year fields are compared, so December 31 to January 1 of the next year
                // already gives 1.
                return (double) (to.get(Calendar.YEAR) - from.get(Calendar.YEAR));
            case "M":
                // Whole months come from the year and month fields alone: 2023-11-30 to 2024-02-01
                // gives 1 * 12 + 1 - 10 = 3.
                return (double) ((to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH));
            case "D":
                // toDays truncates toward zero, so the hour is added with the sign of the
                // difference. A 47-hour span across a shortened day becomes 48 and counts as 2;
                // -47 becomes -48 and counts as -2.
                return (double) TimeUnit.MILLISECONDS.toDays(to.getTimeInMillis() - from.getTimeInMillis() + Long.signum(to.getTimeInMillis() - from.getTimeInMillis()) * HOUR_SHIFT);
            case "MD":
                // A plain difference of the day-of-month fields that ignores months and years: the
                // 5th to the 20th gives 15.
                return (double) (to.get(Calendar.DAY_OF_MONTH) - from.get(Calendar.DAY_OF_MONTH));
            case "YD":
                // A plain difference of the day-of-year fields, so the years themselves play no
                // part.
                return (double) (to.get(Calendar.DAY_OF_YEAR) - from.get(Calendar.DAY_OF_YEAR));
            case "YM":
                // Month fields only, with years ignored: March to July gives 4 whatever the years
                // are.
                return (double) (to.get(Calendar.MONTH) - from.get(Calendar.MONTH));
            default:
                return null;
        }
    }

    @Override
    public String getName() {
        return "DATEDIF";
    }
}
