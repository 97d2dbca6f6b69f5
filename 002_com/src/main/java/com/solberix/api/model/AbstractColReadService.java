/*
 * A subclass gets every typed detail and group getter by overriding getDetailValue and
 * getGroupValue. Until they are overridden, getDetailValue, groupSize, getGroupIndexByRow,
 * getGroupValue and getGVIByIndex throw IllegalStateException.
 */
package com.solberix.api.model;

import com.solberix.base.gvi.GroupValueIndex;

/**
 * Base of column readers. Typed values are read through the boxed ones; a reader without groups
 * answers no group question (callers ask {@link #hasGroup()} first).
 */
public abstract class AbstractColReadService<T> implements ColReadService<T> {

    /**
     * Returned rather than thrown, so each caller can write throw noGroups(). The message begins
     * with the simple name of the concrete subclass.
     */
    private IllegalStateException noGroups() {
        return new IllegalStateException(getClass().getSimpleName() + " has no groups");
    }

    /**
     * A reader that keeps summaries only has no detail values.
     */
    @Override
    public T getDetailValue(int row) {
        throw new IllegalStateException(getClass().getSimpleName() + " has no detail values");
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        // A null detail value makes this unboxing throw NullPointerException, and a value that is
        // not a Boolean throws ClassCastException, so check isDetailValueNull first.
        return (Boolean) getDetailValue(row);
    }

    @Override
    public int getIntDetailValue(int row) {
        // Narrowing goes through Number with no range check; e.g. a Long 5000000000 reads as
        // 705032704.
        return ((Number) getDetailValue(row)).intValue();
    }

    @Override
    public float getFloatDetailValue(int row) {
        return ((Number) getDetailValue(row)).floatValue();
    }

    @Override
    public long getLongDetailValue(int row) {
        return ((Number) getDetailValue(row)).longValue();
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return ((Number) getDetailValue(row)).doubleValue();
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // Calls getDetailValue, so a reader without detail values throws here instead of
        // answering.
        return getDetailValue(row) == null;
    }

    @Override
    public int groupSize() {
        throw noGroups();
    }

    @Override
    public int getGroupIndexByRow(int row) {
        throw noGroups();
    }

    @Override
    public T getGroupValue(int groupIndex) {
        throw noGroups();
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        return (Boolean) getGroupValue(groupIndex);
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        return ((Number) getGroupValue(groupIndex)).intValue();
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        return ((Number) getGroupValue(groupIndex)).floatValue();
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        return ((Number) getGroupValue(groupIndex)).longValue();
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        return ((Number) getGroupValue(groupIndex)).doubleValue();
    }

    @Override
    public boolean hasGVI() {
        // False by default, matching getGVIByIndex, which throws until a subclass overrides both.
        return false;
    }

    @Override
    public GroupValueIndex getGVIByIndex(int groupIndex) {
        throw new IllegalStateException(getClass().getSimpleName() + " has no group value indexes");
    }
}
