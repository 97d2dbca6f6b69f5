/*
 * Forward-only cursor over all rows of a DataModel that gives, for the current row, its row data
 * and the doubles of several target columns in their given order.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.row.EmptyRowData;
import com.solberix.api.model.row.RowData;
import com.solberix.api.model.row.RowDataFactory;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;

import java.util.stream.IntStream;

public class DataModelRowMultiSummaryIterator implements RowSummaryIterator<RectangularCoordinate, double[]> {
    private DataModel dataModel;
    private int[] targetCols;
    private int targetLength;
    private int currentRow;

    public DataModelRowMultiSummaryIterator(DataModel dataModel, int[] targetCols) {
        this.dataModel = dataModel;
        this.targetCols = targetCols;
        targetLength = targetCols.length;
        // The cursor starts before the first row, so getRowData returns an EmptyRowData until
        // next() is called.
        this.currentRow = -1;
    }

    @Override
    public boolean next() {
        // The first call moves to row 0; false once the index reaches the row count, so an empty
        // model yields no rows.
        return ++currentRow < dataModel.getRowSize();
    }

    @Override
    public RowData getRowData() {
        return getRowData(currentRow);
    }

    @Override
    public RectangularCoordinate getPoint() {
        throw new UnsupportedEngineException();
    }

    @Override
    public double[] getSummaryValue() {
        // A new array on each call; e.g. columns {4, 2} give {value at column 4, value at column
        // 2}.
        return IntStream.range(0, targetLength)
                .mapToDouble(i -> dataModel.getDouble(currentRow, targetCols[i]))
                .toArray();
    }

    private RowData getRowData(int row) {
        if (row == -1) {
            return new EmptyRowData();
        }
        return RowDataFactory.create(dataModel, row);
    }
}
