/*
 * Integer time group for years spanning the full int range; format passes values through, leaving
 * null as null rather than 0.
 */
package com.solberix.base.direct.impl.executor.datefill.date;


public class DirectYearTimeGroup extends DirectIntTimeGroup {

    @Override
    protected int getMin() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected int getMax() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object format(Object value) {
        return value;
    }
}
