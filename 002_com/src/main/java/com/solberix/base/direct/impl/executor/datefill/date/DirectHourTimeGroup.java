/*
 * Integer time group for hour-of-day values, bounded 0 to 23 by getMin and getMax.
 */
package com.solberix.base.direct.impl.executor.datefill.date;


public class DirectHourTimeGroup extends DirectIntTimeGroup {

    @Override
    protected int getMin() {
        return 0;
    }

    @Override
    protected int getMax() {
        return 23;
    }
}
