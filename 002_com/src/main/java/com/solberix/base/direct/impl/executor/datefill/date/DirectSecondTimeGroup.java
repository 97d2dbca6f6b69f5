/*
 * Integer time group for second values, bounded 0 to 59 by getMin and getMax.
 */
package com.solberix.base.direct.impl.executor.datefill.date;


public class DirectSecondTimeGroup extends DirectIntTimeGroup {
    @Override
    protected int getMin() {
        return 0;
    }

    @Override
    protected int getMax() {
        return 59;
    }
}
