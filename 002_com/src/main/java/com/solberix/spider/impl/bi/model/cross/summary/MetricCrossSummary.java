/*
 * Computes cross-table totals and subtotals when metrics sit on the columns, on top of a base
 * summary given through setGistSummary, which must be set before getSummary. Expand sizes taken
 * from TargetProperty shift the tree levels used. If the metric is hidden, only leaf-level cells
 * return the base value and the rest return -Double.MAX_VALUE; if shown, selectSummary walks the
 * subtrees under a cell and feeds each bottom value into the shared TotalOperation.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.tree.utils.TierTargetExpandUtils;

/**
 * 当指标是列时的总计以及小计
 *
 */
public class MetricCrossSummary implements CrossSummary {

    private CrossInfo crossInfo;

    private CrossSummary gistSummary;

    /**
     * Shared accumulator that getShowSummary resets, selectSummary fills and getShowSummary then
     * reads, so two summaries must not be computed at the same time on one instance.
     */
    private TotalOperation operation;

    private int xExpandSize;
    private int yExpandSize;
    private boolean showSummary;

    public MetricCrossSummary(CrossInfo crossInfo, TargetProperty property, TotalOperation operation) {
        this.crossInfo = crossInfo;
        this.operation = operation;
        this.showSummary = property.isShowMetric();
        initExpandSize(property);
    }

    private void initExpandSize(TargetProperty property) {
        int xDimensionSize = crossInfo.getColTreeDepth() - 1;
        int yDimensionSize = crossInfo.getRowTreeDepth() - 1;
        //此表计所依赖的维度所在树的深度减一
        xExpandSize = TierTargetExpandUtils.getXExpandSize(property, xDimensionSize, yDimensionSize);
        yExpandSize = TierTargetExpandUtils.getYExpandSize(property, yDimensionSize);
    }


    public void setGistSummary(CrossSummary gistSummary) {
        this.gistSummary = gistSummary;
    }

    @Override
    public double getSummary(int xColumn, int xPos, int yColumn, int yPos) {
        if (!showSummary) {
            if (isLeafNode(xColumn, yColumn)) {
                return gistSummary.getSummary(xColumn, xPos, yColumn, yPos);
            }
            return -Double.MAX_VALUE;
        }
        return getShowSummary(xColumn, xPos, yColumn, yPos);
    }

    //判断是不是叶子节点
    private boolean isLeafNode(int xCol, int yCol) {
        // The leaf level is the tree depth minus one minus the expand size; for example, row depth
        // 4 with yExpandSize 1 gives yColBound 2, so only row column 2 is a leaf. The column bound
        // is used only when the row bound is 0 or less, and column 0 never counts.
        int xColBound = crossInfo.getColTreeDepth() - 1 - xExpandSize;
        int yColBound = crossInfo.getRowTreeDepth() - 1 - yExpandSize;
        //如果有列
        if (yColBound > 0) {
            return yCol == yColBound;
        } else {
            //如果无列
            return xCol == xColBound && xCol > 0;
        }
    }

    public double getShowSummary(int xColumn, int xPos, int yColumn, int yPos) {
        //如果行和列的子节点已经到了最后一列，则停止返回本来的值
        int rowStart = getRowChildStart(yColumn + yExpandSize, yPos);
        int colStart = getColChildStart(xColumn + xExpandSize, xPos);
        if (lastColumn(rowStart) && lastColumn(colStart)) {
            return gistSummary.getSummary(xColumn, xPos, yColumn, yPos);
        }
        operation.init();
        selectSummary(xColumn, xPos, yColumn, yPos);
        return operation.getSummary();

    }

    private int getColChildStart(int xColumn, int xPos) {
        return crossInfo.getColChildStart(xColumn, crossInfo.getColInfoByPos(xColumn, xPos));
    }

    private int getRowChildStart(int yColumn, int yPos) {
        return crossInfo.getRowChildStart(yColumn, crossInfo.getRowInfoByPos(yColumn, yPos));
    }

    @Override
    public void flush() {
    }

    /**
     * Recursively adds the base value of each bottom cell under this node to operation. The child
     * range to iterate is taken at the unshifted column, while the stop test uses the column
     * shifted by the expand size.
     */
    private void selectSummary(int xColumn, int xPos, int yColumn, int yPos) {
        int rowStart = getRowChildStart(yColumn, yPos);
        int rowEnd = crossInfo.getRowChildEnd(yColumn, crossInfo.getRowInfoByPos(yColumn, yPos));
        int realRowStart = getRowChildStart(yColumn + yExpandSize, yPos);


        int colStart = getColChildStart(xColumn, xPos);
        int colEnd = crossInfo.getColChildEnd(xColumn, crossInfo.getColInfoByPos(xColumn, xPos));
        int realCalStart = getColChildStart(xColumn + xExpandSize, xPos);
        if (lastColumn(realRowStart) && lastColumn(realCalStart)) {
            operation.add(gistSummary.getSummary(xColumn, xPos, yColumn, yPos));
            return;
        }
        // Only the row side has bottomed out, so descend one column-tree level for each column
        // child and keep the row node.
        if (lastColumn(realRowStart)) {
            for (int i = colStart; i <= colEnd; i++) {
                selectSummary(nextColumn(xColumn), i, yColumn, yPos);
            }
            return;
        }
        if (lastColumn(realCalStart)) {

            for (int i = rowStart; i <= rowEnd; i++) {

                selectSummary(xColumn, xPos, nextColumn(yColumn), i);
            }
            return;
        }

        // Both sides still have children, so recurse into each row child crossed with each column
        // child.
        for (int i = rowStart; i <= rowEnd; i++) {
            for (int j = colStart; j <= colEnd; j++) {
                selectSummary(nextColumn(xColumn), j, nextColumn(yColumn), i);
            }
        }

    }

    private int nextColumn(int column) {
        return column + 1;
    }

    private boolean lastColumn(int rowStart) {
        return rowStart == -1;
    }

}
