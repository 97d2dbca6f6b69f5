/*
 * Holds one time field and a TimeInterval for a column of kind CURRENT_TIME_DIFF, so acceptAddType
 * calls visitCurrentTimeDiff. Unlike AddNewTimeDiffColumnInfo, it has no end field and no
 * TimeDiffType.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.api.operator.addcolumn.ColumnInfo;
import com.solberix.api.operator.common.TimeInterval;

/**
 * A column holding the time from a date field to now, in a unit.
 */
public class CurrentTimeDiffColumnInfo implements ColumnInfo {

    private final String timeField;
    private final TimeInterval interval;

    public CurrentTimeDiffColumnInfo(String timeField, TimeInterval interval) {
        this.timeField = timeField;
        this.interval = interval;
    }

    public String getTimeField() {
        return timeField;
    }

    public TimeInterval getInterval() {
        return interval;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.CURRENT_TIME_DIFF;
    }
}
