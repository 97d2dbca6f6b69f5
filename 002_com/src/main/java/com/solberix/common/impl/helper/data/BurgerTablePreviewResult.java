/*
 * Serves a window of rows from a data model as a detail result. The constructor fixes the window
 * [startRow, endRow) once, from the page index and size. rowSize and the page flags are read off
 * that window, while hasNext and next move a cursor through it, and each call to next turns one
 * row into a list of cells. The cursor only moves forward, so an instance reads its rows once.
 */
package com.solberix.common.impl.helper.data;

import com.solberix.api.model.DataModel;
import com.solberix.burger.api.bean.configuration.table.page.ConfPageInfo;
import com.solberix.dashboard.impl.result.DetailCell;
import com.solberix.foundation.api.structure.result.BIDetailCell;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.utils.ValueTransformUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * One page of a configuration-side table preview, read row by row through hasNext and next.
 * Page indexes count from 1; a page size or page index below 1 means the whole data model is one
 * page. Dates are handed out as epoch milliseconds and NaN as null, like the detail widget
 * results.
 */
public class BurgerTablePreviewResult implements BIDetailResult {
    private final DataModel dataModel;
    private final int pageIndex;
    private final int pageSize;
    private final int startRow;
    private final int endRow;
    private int cursor;

    private BurgerTablePreviewResult(DataModel dataModel, int pageIndex, int pageSize) {
        this.dataModel = dataModel;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        int total = dataModel.getRowSize();
        if (pageSize < 1 || pageIndex < 1) {
            startRow = 0;
            endRow = total;
        } else {
            // The product is computed as a long so that a large page index times page size cannot
            // overflow int; both bounds are then clamped to the row count. With 25 rows, page 3 of
            // size 10 gives rows 20 to 25, so rowSize is 5, hasNextPage is false and
            // hasPreviousPage is true. Page 4 gives rows 25 to 25, an empty page.
            long start = (long) (pageIndex - 1) * pageSize;
            startRow = (int) Math.min(start, total);
            endRow = (int) Math.min(start + pageSize, total);
        }
        this.cursor = startRow;
    }

    /**
     * The page of the data model the page info names; null when the data model is null. A null
     * page info gives the whole data model.
     */
    public static BurgerTablePreviewResult pageDataModel(DataModel dataModel, ConfPageInfo pageInfo) {
        if (null == dataModel) {
            return null;
        }
        if (null == pageInfo) {
            // Passing -1 for both index and size takes the constructor's whole-model branch.
            return new BurgerTablePreviewResult(dataModel, -1, -1);
        }
        return new BurgerTablePreviewResult(dataModel, pageInfo.getPageIndex(), pageInfo.getPageSize());
    }

    @Override
    public int rowSize() {
        return endRow - startRow;
    }

    @Override
    public int columnSize() {
        return dataModel.getColumnSize();
    }

    @Override
    public int totalRowSize() {
        return dataModel.getRowSize();
    }

    @Override
    public boolean hasNextPage() {
        return endRow < dataModel.getRowSize();
    }

    @Override
    public boolean hasPreviousPage() {
        return startRow > 0;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public ResultType getResultType() {
        return BIResult.ResultType.DETAIL;
    }

    @Override
    public boolean hasNext() {
        return cursor < endRow;
    }

    @Override
    public List<BIDetailCell> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        List<BIDetailCell> cells = new ArrayList<>();
        // Builds one cell per column of the row at the cursor. The NaN check runs on the converted
        // value, so it catches a NaN that the conversion returns.
        for (int i = 0; i < dataModel.getColumnSize(); i++) {
            Object value = ValueTransformUtils.getDataValueFromObject(dataModel.getObject(cursor, i));
            if (value instanceof Double && ((Double) value).isNaN()) {
                value = null;
            }
            cells.add(new DetailCell(value));
        }
        cursor++;
        return cells;
    }
}
