/*
 * Ignores the column, so any index, null included, gives null.
 */
package com.solberix.api.model.row;

/**
 * A row without values: every column reads as null.
 */
public class EmptyRowData implements RowData {
    @Override
    public Object getData(Integer column) {
        return null;
    }
}
