/*
 * Every typed accessor and copyWith throw IllegalStateException by default, naming the concrete
 * class. A subclass overrides only the accessors its result supports, and any other call fails at
 * once. get returns the value itself, and slotted subclasses override it to hand back one
 * collapsed value.
 */
package com.solberix.spider.algorithm.function.summary;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class AbstractSummaryValue implements SummaryValue {
    @Override
    public boolean getBool() {
        throw new IllegalStateException(getClass().getSimpleName() + " cannot get bool");
    }

    @Override
    public double getDouble() {
        throw new IllegalStateException(getClass().getSimpleName() + " cannot get double");
    }

    @Override
    public String getString() {
        throw new IllegalStateException(getClass().getSimpleName() + " cannot get string");
    }

    @Override
    public Date getDate() {
        throw new IllegalStateException(getClass().getSimpleName() + " cannot get date");
    }

    @Override
    public Time getTime() {
        throw new IllegalStateException(getClass().getSimpleName() + " cannot get time");
    }

    @Override
    public Timestamp getTimestamp() {
        throw new IllegalStateException(getClass().getSimpleName() + " cannot get timestamp");
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        throw new IllegalStateException(getClass().getSimpleName() + " cannot copy with group count");
    }

    @Override
    public SummaryValue get() {
        return this;
    }
}
