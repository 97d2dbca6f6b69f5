/*
 * Wraps the Row2ColumnInfo of a pivot step under the kind ROW_2_COLUMN. The info object is stored
 * unchecked and returned itself, so every pivot detail lives in that object.
 */
package com.solberix.impl.operator;

import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.row.Row2ColumnInfo;

/**
 * Rows to columns (pivot).
 */
public class ETLRow2ColumnOperator extends AbstractETLOperator {

    private final Row2ColumnInfo row2ColumnInfo;

    public ETLRow2ColumnOperator(String name, Row2ColumnInfo row2ColumnInfo) {
        super(name, DefaultETLType.ROW_2_COLUMN);
        this.row2ColumnInfo = row2ColumnInfo;
    }

    public Row2ColumnInfo getRow2ColumnInfo() {
        return row2ColumnInfo;
    }
}
