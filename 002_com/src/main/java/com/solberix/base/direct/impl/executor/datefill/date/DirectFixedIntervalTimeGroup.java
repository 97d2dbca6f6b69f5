/*
 * Supplies the fixed length, in milliseconds, of one step of a time group.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

public interface DirectFixedIntervalTimeGroup {
    long getIntervalMills();
}
