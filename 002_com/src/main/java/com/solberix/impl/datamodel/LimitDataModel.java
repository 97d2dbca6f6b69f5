/*
 * Shows a window of a delegate's rows, starting offset rows in and holding at most limit of them;
 * columns pass through unchanged.
 */
package com.solberix.impl.datamodel;

import com.solberix.api.model.DataModel;

/**
 * At most limit rows of a data model, after skipping offset rows.
 */
public class LimitDataModel extends AbstractDelegateDataModel {

    private final int offset;
    private final int rowSize;

    private LimitDataModel(DataModel delegate, int limit, int offset) {
        super(delegate);
        // A negative offset counts as 0. A negative limit means no limit. The size is fixed here,
        // so later changes to the delegate's row count are not seen. For example, 10 rows with
        // offset 7 and limit 5 give left = 3 and rowSize = 3.
        this.offset = Math.max(offset, 0);
        int left = Math.max(delegate.getRowSize() - this.offset, 0);
        this.rowSize = limit < 0 ? left : Math.min(limit, left);
    }

    public static LimitDataModel create(DataModel delegate, int limit) {
        return new LimitDataModel(delegate, limit, 0);
    }

    public static LimitDataModel create(DataModel delegate, int limit, int offset) {
        return new LimitDataModel(delegate, limit, offset);
    }

    @Override
    protected int row(int row) {
        // Row i of the window reads delegate row i + offset.
        return row + offset;
    }

    @Override
    public int getRowSize() {
        return rowSize;
    }
}
