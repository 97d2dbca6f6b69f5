/*
 * Caches one metric value per tree node in a jagged array whose slots start as NaN. Columns at or
 * beyond realTreeDeep (dimension count minus expand size) take their values from gistSummary, so
 * setGistSummary must run before any read. Shallower nodes are filled by aggregating the
 * deepest-column values below them with the given TotalOperation. getSummary masks non-leaf nodes
 * with -Double.MAX_VALUE when the property does not show metrics. flush leaves the cache
 * untouched.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.utils.data.NullUtils;

public class MetricSummary implements Summary {
    /**
     * Indexed [column][infoIndex]. A slot stays NaN until it is computed, and reads test it with
     * NullUtils.isIllegal.
     */
    protected double[][] summary;
    private Summary gistSummary;
    private TreeArrayInfo info;
    private TargetProperty property;
    private TotalOperation operation;
    private boolean showMetric;
    private int expandSize;

    public MetricSummary(TreeArrayInfo info, TargetProperty property, TotalOperation operation) {
        this.info = info;
        this.property = property;
        this.operation = operation;
        init();
    }

    private void init() {
        this.expandSize = getExpandSize();
        showMetric = property.isShowMetric();
        summary = new double[info.getTreeDepth()][];
        for (int col = 0; col < summary.length; col++) {
            summary[col] = new double[info.getColumnDeep(col)];
            for (int i = 0; i < summary[col].length; i++) {
                summary[col][i] = Double.NaN;
            }
        }
    }

    public void setGistSummary(Summary gistSummary) {
        this.gistSummary = gistSummary;
    }

    @Override
    public double getSummary(int col, int pos) {
        // Example: with 3 dimensions and expandSize 1, realTreeDeep is 2. With showMetric false,
        // columns 0 and 1 return -Double.MAX_VALUE and column 2 returns its value. Column 0 never
        // counts as a leaf, even when realTreeDeep is 0.
        if (!showMetric && !isLeafNode(col)) {
            return -Double.MAX_VALUE;
        }
        return getShowSummary(col, pos);
    }

    private boolean isLeafNode(int col) {
        return col == realTreeDeep() && col > 0;
    }

    public double getShowSummary(int col, int pos) {
        int infoIndex = info.getInfoIndex(col, pos);
        // Leaf and expanded columns copy the gist value into the cache on first read.
        if (col >= realTreeDeep()) {
            if (NullUtils.isIllegal(summary[col][infoIndex])) {
                summary[col][infoIndex] = gistSummary.getSummary(col, pos);
            }
            return summary[col][infoIndex];
        } else {
            // Inner nodes are aggregated once from their descendant range and then cached.
            if (NullUtils.isIllegal(summary[col][infoIndex])) {
                summary(col, infoIndex);
            }
            return summary[col][infoIndex];
        }
    }

    /**
     * Narrows the single index one level at a time down to realTreeDeep. Each level maps the
     * current start to its first child and the current end to its last child. The result is the
     * contiguous index range of descendants in the deepest column.
     */
    protected void summary(int column, int infoIndex) {
        int childEnd, childStart;
        childEnd = childStart = infoIndex;
        for (int nextColumn = column; nextColumn < realTreeDeep(); nextColumn++) {
            childStart = info.getStartInfo(nextColumn, childStart);
            childEnd = info.getEndInfo(nextColumn, childEnd);
        }
        getRealSummary(column, infoIndex, childEnd, childStart);
    }

    private void getRealSummary(int column, int infoIndex, int childEnd, int childStart) {
        int endColumn = realTreeDeep();
        // Resets the shared accumulator. The reads in the loop go through the col >= realTreeDeep
        // branch, so they never re-enter summary() and reset it mid-loop.
        operation.init();
        for (int i = childStart; i <= childEnd; i++) {
            operation.add(getSummary(endColumn, i));
        }
        summary[column][infoIndex] = operation.getSummary();
    }

    private int realTreeDeep() {
        return info.getDimensionSize() - expandSize;
    }

    @Override
    public void flush() {

    }

    /**
     * Is 0 unless the property is an expand criterion; the result sets how many trailing
     * dimensions realTreeDeep excludes.
     */
    public int getExpandSize() {
        if (property.isExpandCriteria()) {
            return property.getExpandInfo().getExpandSize();
        }
        return 0;
    }
}
