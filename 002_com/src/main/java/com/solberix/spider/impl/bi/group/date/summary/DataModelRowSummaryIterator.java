/*
 * Single-column cursor over every row of a DataModel, giving the row data, the double at the
 * target column and the (row, column) point of the current row.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.row.EmptyRowData;
import com.solberix.api.model.row.RowData;
import com.solberix.api.model.row.RowDataFactory;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;

public class DataModelRowSummaryIterator implements RowSummaryIterator<RectangularCoordinate, Double> {
    private DataModel dataModel;
    private int targetCol;
    private int currentRow;

    public DataModelRowSummaryIterator(DataModel dataModel, int targetCol) {
        this.dataModel = dataModel;
        this.targetCol = targetCol;
        // Starting at -1 means getRowData returns an EmptyRowData until next() is first called.
        this.currentRow = -1;
    }

    @Override
    public boolean next() {
        return ++currentRow < (dataModel.getRowSize());
    }

    @Override
    public RowData getRowData() {
        return getRowData(currentRow);
    }

    @Override
    public RectangularCoordinate getPoint() {
        return new RectangularCoordinate(currentRow, targetCol);
    }

    @Override
    public Double getSummaryValue() {
        // Read only after next() returned true; afterwards the index equals the row count.
        return dataModel.getDouble(currentRow, targetCol);
    }

    private RowData getRowData(int row) {
        if (row == -1) {
            return new EmptyRowData();
        }
        return RowDataFactory.create(dataModel, row);
    }
}
