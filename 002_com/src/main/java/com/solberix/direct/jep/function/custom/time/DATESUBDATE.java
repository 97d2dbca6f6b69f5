/*
 * Subtracts the two dates' epoch milliseconds and scales the difference by the unit, which is
 * lower-cased first. Results are doubles and keep their fraction, except for weeks.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.Date;

/**
 * DATESUBDATE(date1, date2, unit): date1 minus date2 in seconds ("s"), minutes ("m"), hours ("h"), days ("d") or whole weeks ("w"); null for another unit.
 */
public class DATESUBDATE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Date date1 = FunctionValues.date(args[0]);
        Date date2 = FunctionValues.date(args[1]);
        String unit = FunctionValues.text(args[2]).toLowerCase();
        if (date1 == null || date2 == null) {
            return null;
        }
        // The subtraction runs in long and is only then widened to double, so a date1 before date2
        // gives a negative result.
        double millis = date1.getTime() - date2.getTime();
        switch (unit) {
            case "s":
                return millis / 1000;
            case "m":
                return millis / 60000;
            case "h":
                return millis / 3600000;
            case "d":
                // A day is a fixed 86 400 000 ms, so a span across a daylight saving change comes
                // out as a fraction, such as 0.958 for a 23-hour day.
                return millis / 86400000;
            case "w":
                // The long cast truncates toward zero: 10 days gives 1.43 and then 1.0, and -10
                // days gives -1.0.
                return (double) (long) (millis / 86400000 / 7);
            default:
                return null;
        }
    }

    @Override
    public String getName() {
        return "DATESUBDATE";
    }
}
