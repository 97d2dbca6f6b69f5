package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.utils.data.NullUtils;

/**
 * Totals the model values under a cross cell with one TotalOperation held as state, so one
 * instance must not compute two cells at the same time.
 */
public class TotalBasicCrossSummary implements CrossSummary {
    private TotalOperation operation;
    protected CrossInfo crossInfo;
    protected int colOfDataModel;

    public TotalBasicCrossSummary(CrossInfo crossInfo, int colOfDataModel, TotalOperation operation) {
        this.crossInfo = crossInfo;
        this.colOfDataModel = colOfDataModel;
        this.operation = operation;
    }

    @Override
    public double getSummary(int xColumn, int xPos, int yColumn, int yPos) {
        int rowStart = crossInfo.getRowStart(yColumn, yPos);
        int rowEnd = crossInfo.getRowEnd(yColumn, yPos);
        int colStart = crossInfo.getColStart(xColumn, xPos);
        int colEnd = crossInfo.getColEnd(xColumn, xPos);
        // The operation is shared by all calls, so it is reset before each cell is accumulated.
        operation.init();
        for (int row = rowStart; row < rowEnd; row++) {
            if (colEnd - colStart == 1) {
                double summary = getSummary(row, colStart);
                // This early exit skips the illegal-value check below, so a single cell's value is
                // returned even when it is illegal.
                if (rowEnd - rowStart == 1) {
                    // 只有一行的时候，直接取这一行的值而不是汇总
                    return summary;
                }
                // Illegal values are left out of the total instead of being added.
                if (!NullUtils.isIllegal(summary)) {
                    operation.add(summary);
                }
                continue;
            }
            getSummary(colStart, colEnd, row);
        }
        return operation.getSummary();
    }

    /**
     * Adds to the shared operation every child of the parent row whose column falls in
     * colStart..colEnd-1. A parent with no child in that range adds nothing.
     */
    private void getSummary(int colStart, int colEnd, int row) {
        int min = crossInfo.offsetAt(row);
        // Inclusive end of this parent's children; the last parent runs to the model's last row.
        int max = row < crossInfo.getRowSize() - 1 ? crossInfo.offsetAt(row + 1) - 1 : crossInfo.getDataModel().getRowSize() - 1;
        // parent：row of basic structure in dataModel
        // min max：range of current parent in basic data model
        // search：colStart~colEnd of parent
        // colIndexStart~colIndexEnd：parent's child's index in basic data model
        // getDataModel().getDouble(i , colOfDataModel)：gist's data of children, represents the real gist
        if (colStart > crossInfo.valueIndexAt(max) || colEnd - 1 < crossInfo.valueIndexAt(min)) {
            // 父节点的孩子不在查询范围内，没取到值
            return;
        }
        // The check above treats the children at min and max as the lowest and highest columns of
        // this parent.
        int colIndexStart = crossInfo.findColStart(min, max, colStart);
        int colIndexEnd = crossInfo.findColEnd(min, max, colEnd - 1);
        for (int i = colIndexStart; i <= colIndexEnd; i++) {
            operation.add(crossInfo.getDataModel().getDouble(crossInfo.rowIndexAt(i), colOfDataModel));
        }
    }

    /**
     * Value of the one child of row at column col, or NaN when the row has no child there.
     */
    public double getSummary(int row, int col) {
        int min = crossInfo.offsetAt(row);
        int max = row < crossInfo.getRowSize() - 1 ? crossInfo.offsetAt(row + 1) - 1 : crossInfo.getDataModel().getRowSize() - 1;
        // parent：row of basic structure in dataModel
        // min max：range of current parent in basic data model
        // col：the col of child
        // index：child's index in basic data model
        // getDataModel().getDouble(crossInfo.rowIndexAt(index) , colOfDataModel)：gist's data of child，represents the real gist
        int index = crossInfo.findCol(min, max, col);
        if (index == -1) {
            return Double.NaN;
        } else {
            return crossInfo.getDataModel().getDouble(crossInfo.rowIndexAt(index), colOfDataModel);
        }
    }

    /**
     * Nothing is cached between calls, so there is nothing to clear.
     */
    @Override
    public void flush() {

    }
}
