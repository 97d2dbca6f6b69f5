/*
 * Integer time group for month values, bounded 1 to 12 by getMin and getMax.
 */
package com.solberix.base.direct.impl.executor.datefill.date;


public class DirectMonthTimeGroup extends DirectIntTimeGroup {
    @Override
    protected int getMin() {
        return 1;
    }

    @Override
    protected int getMax() {
        return 12;
    }
}
