/*
 * Single date parts come first (YEAR through SECOND, then MONTH_DAY), followed by YEAR-prefixed
 * combinations growing one unit finer each; reordering changes ordinal() and compareTo.
 */
package com.solberix.api.operator.common;

/**
 * The part of a date a time column takes (year, year-month, weekday...).
 */
public enum TimeGroup {
    YEAR,
    SEASON,
    MONTH,
    WEEK,
    WEEK_DAY,
    DAY,
    HOUR,
    MINUTE,
    SECOND,
    MONTH_DAY,
    YEAR_SEASON,
    YEAR_MONTH,
    YEAR_WEEK,
    YEAR_MONTH_DAY,
    YEAR_MONTH_DAY_HOUR,
    YEAR_MONTH_DAY_HOUR_MINUTE,
    YEAR_MONTH_DAY_HOUR_MINUTE_SECOND
}
