/*
 * Computes the distinct count of one column of the full data model for a cross-table cell,
 * counting values only from rows whose summary column holds a non-null, legal, nonzero number. A
 * plain count over the summary column is checked first, so null, illegal or zero counts return
 * without scanning rows.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.executor.operation.DistinctCountOperation;
import com.solberix.spider.impl.executor.operation.SummaryOperations;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

public class DistinctCountCrossSummary implements CrossSummary {
    private CrossInfo crossInfo;
    /**
     * Full row-level data model; rows are read from it by the row indices crossInfo maps to.
     */
    private DataModel fullDataMode;
    /**
     * Column whose distinct values are counted.
     */
    private int expendColumnIndex;
    /**
     * Column tested by skipSummary to filter out rows.
     */
    private int summaryColumnIndex;
    private CrossSummary countSummary;

    public DistinctCountCrossSummary(CrossInfo crossInfo, DataModel fullDataMode, int colOfDataModel, int expendColumnIndex) {
        this.crossInfo = crossInfo;
        this.fullDataMode = fullDataMode;
        this.expendColumnIndex = expendColumnIndex;
        this.summaryColumnIndex = colOfDataModel;
        this.countSummary = new DefaultBasicCrossSummary(crossInfo, colOfDataModel, SummaryOperations.count());
    }

    @Override
    public double getSummary(int xColumn, int xPos, int yColumn, int yPos) {
        // Null or illegal counts are returned unchanged and a zero count gives 0 without scanning
        // any rows.
        double summaryValue = countSummary.getSummary(xColumn, xPos, yColumn, yPos);
        if (NullUtils.isNull(summaryValue) || NullUtils.isIllegal(summaryValue)) {
            return summaryValue;
        } else if (CompareUtils.isEqualDouble(summaryValue, 0.0)) {
            return 0d;
        }
        // The cell covers rows rowStart to rowEnd-1 and value columns colStart to colEnd-1.
        int rowStart = crossInfo.getRowStart(yColumn, yPos);
        int rowEnd = crossInfo.getRowEnd(yColumn, yPos);
        int colStart = crossInfo.getColStart(xColumn, xPos);
        int colEnd = crossInfo.getColEnd(xColumn, xPos);
        DistinctCountOperation collection = DistinctCountOperation.create();
        for (int row = rowStart; row < rowEnd; row++) {
            // A single-column cell needs one lookup per row; getIndex returns -1 when the row has
            // no entry for that column.
            if (colEnd - colStart == 1) {
                int index = getIndex(row, colStart);
                if (index == -1) {
                    continue;
                }
                int row1 = crossInfo.rowIndexAt(index);
                if (skipSummary(row1)) {
                    continue;
                }
                Object value = fullDataMode.getObject(row1, expendColumnIndex);
                collection.add(value);
            } else {
                // Entry range of this row runs from its offset to one before the next row's
                // offset; the last row extends to the last row index of the data model.
                int min = crossInfo.offsetAt(row);
                int max = row < crossInfo.getRowSize() - 1 ? crossInfo.offsetAt(row + 1) - 1 : fullDataMode.getRowSize() - 1;
                // Skips rows whose value index range does not overlap the cell; for example
                // colStart=3, colEnd=6 and a row spanning values 0 to 2 fails the first test.
                if (colStart > crossInfo.valueIndexAt(max) || colEnd - 1 < crossInfo.valueIndexAt(min)) {
                    continue;
                }
                int colIndexStart = crossInfo.findColStart(min, max, colStart);
                int colIndexEnd = crossInfo.findColEnd(min, max, colEnd - 1);
                for (int i = colIndexStart; i <= colIndexEnd; i++) {
                    int subRow = crossInfo.rowIndexAt(i);
                    if (skipSummary(subRow)) {
                        continue;
                    }
                    collection.add(fullDataMode.getObject(subRow, expendColumnIndex));
                }
            }
        }
        return collection.getSummary();
    }

    /**
     * True for rows with a null, illegal or zero value in the summary column, so those rows add
     * nothing to the distinct set.
     */
    private boolean skipSummary(int row) {
        double summaryValue = fullDataMode.getDouble(row, summaryColumnIndex);
        return NullUtils.isNull(summaryValue) || NullUtils.isIllegal(summaryValue) || CompareUtils.isEqualDouble(summaryValue, 0.0);
    }

    /**
     * Finds, within this row's entry range, the entry for the given column, or -1.
     */
    private int getIndex(int row, int col) {
        int min = crossInfo.offsetAt(row);
        int max = row < crossInfo.getRowSize() - 1 ? crossInfo.offsetAt(row + 1) - 1 : fullDataMode.getRowSize() - 1;
        return crossInfo.findCol(min, max, col);
    }

    /**
     * Holds nothing buffered, so flushing has no effect.
     */
    @Override
    public void flush() {

    }
}
