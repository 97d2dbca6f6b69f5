/*
 * Base for time groups whose values are plain integers, stepped by adding interval; subclasses
 * give the range through getMin and getMax.
 */
package com.solberix.base.direct.impl.executor.datefill.date;


public abstract class DirectIntTimeGroup implements DirectTimeGroup {
    protected abstract int getMin();

    protected abstract int getMax();



    @Override
    public long diff(Object value1, Object value2) {
        // Nulls go to the extremes: a null start gives Integer.MIN_VALUE, a null end gives
        // Integer.MAX_VALUE, and two nulls give 0; otherwise, e.g., 5 against 2 gives 3.
        return value1 == null ? (value2 == null ? 0l : Integer.MIN_VALUE): (value2 == null ? Integer.MAX_VALUE :(int) format(value1) - (int) format(value2));
    }

    @Override
    public Integer getNext(Object currentValue, int interval) {
        return ((int) currentValue) + interval;
    }

    @Override
    public Object format(Object value) {
        return value == null ? 0 : value;
    }

}
