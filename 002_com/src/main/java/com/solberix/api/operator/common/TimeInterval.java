/*
 * Eight units, coarsest first; reordering the constants changes their ordinal() and compareTo
 * results.
 */
package com.solberix.api.operator.common;

/**
 * The unit a time difference is counted in.
 */
public enum TimeInterval {
    YEAR,
    SEASON,
    MONTH,
    WEEK,
    DAY,
    HOUR,
    MINUTE,
    SECOND
}
