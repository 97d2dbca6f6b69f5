/*
 * Averages one gist column of the basic data model over a cross-table cell. getSummary maps the x
 * and y header positions to a row range and a column range through crossInfo, collects each
 * covered child value, folds the values with the injected Operation while counting them, and
 * getAvgSummary divides the fold by the count. A single-column cell takes one inherited
 * getSummary(row, col) lookup per row; a wider cell walks the child index range of each parent
 * row.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.spider.impl.executor.operation.Operation;
import com.solberix.utils.data.NullUtils;

public class TotalAvgCrossSummary extends AbstractBasicCrossSummary {
    /**
     * Folds each value into the running result; operate hands its two arguments to it unchanged.
     */
    private Operation operation;

    public TotalAvgCrossSummary(CrossInfo crossInfo, int colOfDataModel, Operation operation) {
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
        // Starts at NaN, so the first operate call sees no prior value. With children 2, 4 and 6
        // and an operation that folds them to 12, the cell returns 12 / 3 = 4.
        double result = Double.NaN;
        int count = 0;
        for (int row = rowStart; row < rowEnd; row++) {
            if (colEnd - colStart == 1) {
                // A single-column cell counts a row only when the lookup returns a legal value.
                double value = getSummary(row, colStart);
                if (!NullUtils.isIllegal(value)) {
                    count++;
                }
                result = operate(result, value);
                continue;
            }
            int min = crossInfo.offsetAt(row);
            // A parent's children run from its own offset up to one before the next parent's
            // offset; the last parent ends at the data model's final row.
            int max = row < crossInfo.getRowSize() - 1 ? crossInfo.offsetAt(row + 1) - 1 : crossInfo.getDataModel().getRowSize() - 1;
            // parent：row of basic structure in dataModel
            // min max：range of current parent in basic data model
            // search：colStart~colEnd of parent
            // colIndexStart~colIndexEnd：parent's child's index in basic data model
            // getDataModel().getDouble(i , colOfDataModel)：gist's data of children, represents the real gist
            if (colStart > crossInfo.valueIndexAt(max) || colEnd - 1 < crossInfo.valueIndexAt(min)) {
                // 父节点的孩子不在查询范围内，没取到值
                continue;
            }
            int colIndexStart = crossInfo.findColStart(min, max, colStart);
            int colIndexEnd = crossInfo.findColEnd(min, max, colEnd - 1);
            // Counts every child in the range whatever its value, unlike the single-column branch,
            // which counts only legal values.
            for (int i = colIndexStart; i <= colIndexEnd; i++) {
                count++;
                result = operate(result, crossInfo.getDataModel().getDouble(crossInfo.rowIndexAt(i), colOfDataModel));
            }
        }
        return getAvgSummary(result, count);
    }

    private double getAvgSummary(double sum, double count) {
        // Returns NaN only when nothing was counted and NullUtils.isIllegal flags the fold; every
        // other case returns the raw sum / count.
        if (count == 0 && NullUtils.isIllegal(sum)) {
            return Double.NaN;
        }
        return sum / count;
    }

    @Override
    protected double operate(double accumulated, double value) {
        return operation.operate(accumulated, value);
    }

}
