/*
 * Reads raw data model values over the block of cross cells covered by one x node and one y node.
 * It uses the compressed row layout in CrossInfo, where each cross row owns a contiguous slice of
 * index entries sorted by cross column. Each matching entry's value in column colOfDataModel is
 * merged into the result through the subclass's operate.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

/**
 * 基础汇总的父类：遍历交叉区域内的数据模型数值，并用operate逐个合并。
 */
abstract class AbstractBasicCrossSummary implements CrossSummary {

    protected CrossInfo crossInfo;
    protected int colOfDataModel;

    @Override
    public double getSummary(int xColumn, int xPos, int yColumn, int yPos) {
        int rowStart = crossInfo.getRowStart(yColumn, yPos);
        int rowEnd = crossInfo.getRowEnd(yColumn, yPos);

        int colStart = crossInfo.getColStart(xColumn, xPos);
        int colEnd = crossInfo.getColEnd(xColumn, xPos);

        // Starts at NaN, so a block with no entries returns NaN, and operate always receives NaN
        // as the first left operand.
        double d = Double.NaN;
        for (int row = rowStart; row < rowEnd; row++) {
            if (colEnd - colStart == 1) {
                double value = getSummary(row, colStart);
                d = operate(d, value);
            } else {
                int min = crossInfo.offsetAt(row);
                // The last cross row has no following offset, so its slice runs to the last data
                // model row.
                int max = (row < crossInfo.getRowSize() - 1) ? (crossInfo.offsetAt(row + 1) - 1) : (crossInfo.getDataModel().getRowSize() - 1);
                // Skips rows whose slice lies wholly outside the column range. For example, a
                // slice with columns 1, 2, 3 and the range 2..3 passes, and the loop then covers
                // the entries for columns 2 and 3.
                if (colStart <= crossInfo.valueIndexAt(max) && colEnd - 1 >= crossInfo.valueIndexAt(min)) {
                    int colStartIndex = crossInfo.findColStart(min, max, colStart);
                    int colEndIndex = crossInfo.findColEnd(min, max, colEnd - 1);
                    for (int i = colStartIndex; i <= colEndIndex; i++) {
                        d = operate(d, crossInfo.getDataModel().getDouble(crossInfo.rowIndexAt(i), colOfDataModel));
                    }
                }
            }
        }
        return d;

    }

    protected abstract double operate(double d1, double d2);

    public double getSummary(int row, int col) {
        int min = crossInfo.offsetAt(row);
        int max = (row < crossInfo.getRowSize() - 1) ? (crossInfo.offsetAt(row + 1) - 1) : (crossInfo.getDataModel().getRowSize() - 1);
        int index = crossInfo.findCol(min, max, col);
        if (index == -1) {
            return Double.NaN;
        } else {
            return crossInfo.getDataModel().getDouble(crossInfo.rowIndexAt(index), colOfDataModel);
        }
    }

    @Override
    public void flush() {

    }
}
