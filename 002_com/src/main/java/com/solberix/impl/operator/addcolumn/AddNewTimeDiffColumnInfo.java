/*
 * Describes an added column for the gap between a begin time field and an end time field, with a
 * TimeDiffType and a TimeInterval. getAddColumnType always answers TIME_DIFF, so acceptAddType
 * sends it to visitTimeDiff.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.api.operator.addcolumn.ColumnInfo;
import com.solberix.api.operator.common.TimeDiffType;
import com.solberix.api.operator.common.TimeInterval;

/**
 * A column holding the time between two dates (fields or the current time), in a unit.
 */
public class AddNewTimeDiffColumnInfo implements ColumnInfo {

    private final String beginTimeFiled;
    private final String endTimeField;
    /**
     * All four values are stored as given, with no null or consistency check, so for example the
     * same field name may be both begin and end.
     */
    private final TimeDiffType timeDiffType;
    private final TimeInterval timeInterval;

    public AddNewTimeDiffColumnInfo(String beginTimeFiled, String endTimeField, TimeDiffType timeDiffType, TimeInterval timeInterval) {
        this.beginTimeFiled = beginTimeFiled;
        this.endTimeField = endTimeField;
        this.timeDiffType = timeDiffType;
        this.timeInterval = timeInterval;
    }

    public String getBeginTimeFiled() {
        return beginTimeFiled;
    }

    public String getEndTimeField() {
        return endTimeField;
    }

    public TimeDiffType getTimeDiffType() {
        return timeDiffType;
    }

    public TimeInterval getTimeInterval() {
        return timeInterval;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.TIME_DIFF;
    }
}
