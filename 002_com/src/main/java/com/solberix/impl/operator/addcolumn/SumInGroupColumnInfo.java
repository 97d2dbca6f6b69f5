/*
 * Adds group field names to an aggregate column, so the BasicAggregateFunction is applied per
 * group rather than over all rows. It reports SUM_IN_GROUP, which acceptAddType maps to
 * visitSumInGroup.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.api.operator.addcolumn.ColumnInfo;

import java.util.List;

/**
 * A column holding an aggregate of a field over the rows of its group.
 */
public class SumInGroupColumnInfo implements ColumnInfo {

    private final String fieldName;
    private final BasicAggregateFunction function;
    /**
     * The group list is kept as given, without a null check or copy, so changes the caller makes
     * to it show through getGroupFields.
     */
    private final List<String> groupFields;

    public SumInGroupColumnInfo(String fieldName, BasicAggregateFunction function, List<String> groupFields) {
        this.fieldName = fieldName;
        this.function = function;
        this.groupFields = groupFields;
    }

    public String getFieldName() {
        return fieldName;
    }

    public BasicAggregateFunction getFunction() {
        return function;
    }

    public List<String> getGroupFields() {
        return groupFields;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.SUM_IN_GROUP;
    }
}
