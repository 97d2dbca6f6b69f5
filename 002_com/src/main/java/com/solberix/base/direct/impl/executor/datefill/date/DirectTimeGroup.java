/*
 * Contract to count steps between two values, step forward, and normalize a value.
 */
package com.solberix.base.direct.impl.executor.datefill.date;


public interface DirectTimeGroup {
    long diff(Object start, Object end);

    Object getNext(Object currentValue, int interval);

    Object format(Object value);
}
