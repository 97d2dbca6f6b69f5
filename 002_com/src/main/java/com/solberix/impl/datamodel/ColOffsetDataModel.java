/*
 * Shows a picked or reordered set of a delegate's columns while rows pass through unchanged. With
 * colIndex {2, 0}, column 0 reads delegate column 2 and column 1 reads delegate column 0.
 */
package com.solberix.impl.datamodel;

import com.solberix.api.model.DataModel;

/**
 * The columns of a data model picked and ordered by an index: column i is the delegate's column
 * colIndex[i].
 */
public class ColOffsetDataModel extends AbstractDelegateDataModel {

    private final int[] colIndex;

    private ColOffsetDataModel(DataModel delegate, int[] colIndex) {
        super(delegate);
        this.colIndex = colIndex;
    }

    public static ColOffsetDataModel create(DataModel delegate, int[] colIndex) {
        return new ColOffsetDataModel(delegate, colIndex);
    }

    @Override
    protected int column(int column) {
        // An index of colIndex.length or more throws ArrayIndexOutOfBoundsException. A repeated
        // entry shows the same delegate column twice.
        return colIndex[column];
    }

    @Override
    public int getColumnSize() {
        return colIndex.length;
    }
}
