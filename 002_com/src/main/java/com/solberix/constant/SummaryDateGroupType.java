/*
 * Names the date parts in a fixed order; inserting or reordering constants shifts every ordinal,
 * and so every array index built on them.
 */
package com.solberix.constant;

/**
 * Date parts a summary can group a date by; the ordinal indexes arrays of groups.
 */
public enum SummaryDateGroupType {
    YEAR,
    QUARTER,
    MONTH,
    WEEK_COUNT,
    WEEKDAY,
    DAY_OF_MONTH,
    ISO_YEAR,
    ISO_WEEK_COUNT,
    MONTH_OF_QUARTER
}
