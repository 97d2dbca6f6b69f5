/*
 * Presents one page of a DetailDataModel as a row iterator. next reads the row at cursor, wraps
 * each column value in a DetailCell and advances. rowSize counts the rows held in the model, while
 * totalRowSize counts the rows across all pages. pageIndex and pageSize only feed the page flags,
 * and a null model reports zero for every size.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.BIDetailCell;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.impl.bicriteria.page.DetailDataModel;
import com.solberix.utils.ValueTransformUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailTableResult implements BIDetailResult {

    private DetailDataModel dataModel;
    private int pageIndex;
    private int pageSize;
    /**
     * Index of the row next will read; it only moves forward, so each row can be read once per
     * instance.
     */
    private int cursor = 0;

    public DetailTableResult(DetailDataModel dataModel, int pageIndex, int pageSize) {
        this.dataModel = dataModel;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int rowSize() {
        return NullUtils.isNull(dataModel) ? 0 : dataModel.getRowSize();
    }

    @Override
    public int columnSize() {
        return NullUtils.isNull(dataModel) ? 0 : dataModel.getColumnSize();
    }

    @Override
    public boolean hasNextPage() {
        // pageIndex counts from 1, as hasPreviousPage shows. Example: size 20, index 2, total 40
        // gives 40 < 40, so false.
        return pageSize * pageIndex < totalRowSize();
    }

    @Override
    public boolean hasPreviousPage() {
        return pageIndex != 1;
    }

    @Override
    public int totalRowSize() {
        return NullUtils.isNull(dataModel) ? 0 : dataModel.getTotalRow();
    }

    @Override
    public BIResult.ResultType getResultType() {
        return BIResult.ResultType.DETAIL;
    }

    @Override
    public boolean hasNext() {
        return cursor < rowSize();
    }

    /**
     * Call only after hasNext returns true. A value that NullUtils treats as null after
     * transformation, or a Double NaN, is stored as null, so both missing forms look the same to
     * readers.
     */
    @Override
    public List<BIDetailCell> next() {
        List<BIDetailCell> biDetailCells = new ArrayList<BIDetailCell>();
        Object object;
        for (int i = 0; i < dataModel.getColumnSize(); i++) {
            object = ValueTransformUtils.getDataValueFromObject(dataModel.getObject(cursor, i));
            biDetailCells.add(new DetailCell(NullUtils.isNull(object) ? null : (isDoubleNaN(object) ? null : object)));
        }
        cursor++;
        return biDetailCells;
    }

    private boolean isDoubleNaN(Object object) {
        return object instanceof Double && ((Double) object).isNaN();
    }
}
