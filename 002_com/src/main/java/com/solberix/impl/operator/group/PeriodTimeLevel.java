/*
 * Orders date levels by declaration order, so reordering the constants changes comparePriority;
 * YEAR.comparePriority(DAY) compares 0 with 5 and gives -1.
 */
package com.solberix.impl.operator.group;

/**
 * Date levels, from the coarsest to the finest.
 */
public enum PeriodTimeLevel {
    YEAR,
    SEASON,
    MONTH,
    WEEK_COUNT,
    WEEKDAY,
    DAY;

    /**
     * Negative when the other level is finer than this one, positive when coarser.
     */
    public int comparePriority(PeriodTimeLevel other) {
        return Integer.compare(ordinal(), other.ordinal());
    }
}
