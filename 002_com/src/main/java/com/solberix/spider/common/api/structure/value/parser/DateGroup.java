/*
 * Lists date granularities from coarse to fine and maps each one to its Calendar field where such
 * a field exists.
 */
package com.solberix.spider.common.api.structure.value.parser;

import java.util.Calendar;

/**
 * Granularity of a date value, from the coarsest (YEAR) to the finest (SECOND). NONE means no
 * granularity was chosen.
 */
public enum DateGroup {
    /**
     * The declaration order is the granularity order that isFinerThan relies on; moving a constant
     * changes its results.
     */
    NONE(-1),
    YEAR(Calendar.YEAR),
    /**
     * Calendar has no quarter field, hence -1.
     */
    QUARTER(-1),
    MONTH(Calendar.MONTH),
    WEEK(Calendar.WEEK_OF_YEAR),
    DAY(Calendar.DAY_OF_MONTH),
    HOUR(Calendar.HOUR_OF_DAY),
    MINUTE(Calendar.MINUTE),
    SECOND(Calendar.SECOND);

    private final int calendarField;

    DateGroup(int calendarField) {
        this.calendarField = calendarField;
    }

    /**
     * @return the Calendar field of this group, -1 for NONE and QUARTER
     */
    public int getCalendarField() {
        return calendarField;
    }

    /**
     * @return true when this group is finer than the other one
     */
    public boolean isFinerThan(DateGroup other) {
        // Compares ordinals: DAY (5) is finer than MONTH (3). A null other counts as coarser than
        // anything, and NONE is finer than no non-null group.
        return other == null || ordinal() > other.ordinal();
    }
}
