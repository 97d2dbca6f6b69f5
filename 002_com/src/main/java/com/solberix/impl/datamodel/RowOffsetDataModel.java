/*
 * Shows a delegate's rows picked and reordered by an index, without copying data; columns pass
 * through. With rowIndex {3, 1}, row 0 is delegate row 3 and row 1 is delegate row 1.
 */
package com.solberix.impl.datamodel;

import com.solberix.api.model.DataModel;

/**
 * The rows of a data model picked and ordered by an index: row i is the delegate's row
 * rowIndex[i].
 */
public class RowOffsetDataModel extends AbstractDelegateDataModel {

    private final int[] rowIndex;

    private RowOffsetDataModel(DataModel delegate, int[] rowIndex) {
        super(delegate);
        this.rowIndex = rowIndex;
    }

    public static RowOffsetDataModel create(DataModel delegate, int[] rowIndex) {
        return new RowOffsetDataModel(delegate, rowIndex);
    }

    @Override
    protected int row(int row) {
        // An index of rowIndex.length or more throws ArrayIndexOutOfBoundsException.
        return rowIndex[row];
    }

    @Override
    public int getRowSize() {
        return rowIndex.length;
    }
}
