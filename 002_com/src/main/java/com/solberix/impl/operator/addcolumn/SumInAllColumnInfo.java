/*
 * Pairs a field with the BasicAggregateFunction to apply over all rows, and that function need not
 * be a sum. It reports SUM_IN_ALL, so acceptAddType calls visitSumInAll.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.api.operator.addcolumn.ColumnInfo;

/**
 * A column holding an aggregate of a field over all rows.
 */
public class SumInAllColumnInfo implements ColumnInfo {

    private final String fieldName;
    /**
     * Stored unchecked, so a null function is kept and returned as null.
     */
    private final BasicAggregateFunction function;

    public SumInAllColumnInfo(String fieldName, BasicAggregateFunction function) {
        this.fieldName = fieldName;
        this.function = function;
    }

    public String getFieldName() {
        return fieldName;
    }

    public BasicAggregateFunction getFunction() {
        return function;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.SUM_IN_ALL;
    }
}
