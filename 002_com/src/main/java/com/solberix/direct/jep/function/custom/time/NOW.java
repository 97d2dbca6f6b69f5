/*
 * Returns the current moment, to the millisecond, as a java.sql.Timestamp read from the system
 * clock on each call.
 */
package com.solberix.direct.jep.function.custom.time;

import com.solberix.direct.jep.function.AbstractFunction;

import java.sql.Timestamp;

/**
 * NOW(): the current date and time.
 */
public class NOW extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        return new Timestamp(System.currentTimeMillis());
    }

    @Override
    public String getName() {
        return "NOW";
    }
}
