/*
 * Integer time group for day-of-month values, bounded 1 to 31 by getMin and getMax.
 */
package com.solberix.base.direct.impl.executor.datefill.date;


public class DirectDayTimeGroup extends DirectIntTimeGroup {
    @Override
    protected int getMin() {
        return 1;
    }

    @Override
    protected int getMax() {
        return 31;
    }
}
