/*
 * Holds a time field and the TimeGroup that picks which part of it becomes the new column. It
 * reports TIME, so acceptAddType calls visitTime, and both values are stored without checks.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.api.operator.addcolumn.ColumnInfo;
import com.solberix.api.operator.common.TimeGroup;

/**
 * A column holding a part of a date field.
 */
public class TimeColumnInfo implements ColumnInfo {

    private final String timeField;
    private final TimeGroup timeGroup;

    public TimeColumnInfo(String timeField, TimeGroup timeGroup) {
        this.timeField = timeField;
        this.timeGroup = timeGroup;
    }

    public String getTimeField() {
        return timeField;
    }

    public TimeGroup getTimeGroup() {
        return timeGroup;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.TIME;
    }
}
