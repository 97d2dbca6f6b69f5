/*
 * Adapts one DataModel row to RowData.
 */
package com.solberix.api.model.row;

import com.solberix.api.model.DataModel;

public class RowDataFactory {

    /**
     * The given row of the data model; values are read when asked for.
     */
    public static RowData create(final DataModel dataModel, final int row) {
        return new RowData() {
            @Override
            public Object getData(Integer column) {
                // Unboxes the column, so a null column throws NullPointerException; each call
                // reads the model afresh.
                return dataModel.getObject(row, column);
            }
        };
    }
}
