/*
 * Integer time group for week-of-year counts, bounded 1 to 54 by getMin and getMax.
 */
package com.solberix.base.direct.impl.executor.datefill.date;


public class DirectWeekCountTimeGroup extends DirectIntTimeGroup {
    @Override
    protected int getMin() {
        return 1;
    }

    @Override
    protected int getMax() {
        return 54;
    }
}
