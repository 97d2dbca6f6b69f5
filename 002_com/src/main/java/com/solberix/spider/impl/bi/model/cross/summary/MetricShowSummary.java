/*
 * Wraps a single-tree base summary for a metric placed on rows, so that only one level shows
 * values. That level is the dimension size minus the metric's expand size, and it is never level
 * 0; every other level returns -Double.MAX_VALUE.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.spider.impl.tree.model.array.Summary;
import com.solberix.spider.impl.tree.model.array.TreeArrayInfo;

/**
 * 当指标放在行
 *
 */
public class MetricShowSummary implements Summary {
    private TargetProperty property;
    private Summary gistSummary;
    private TreeArrayInfo treeArrayInfo;
    private int expandSize;

    public MetricShowSummary(TargetProperty property, Summary gistSummary, TreeArrayInfo treeArrayInfo) {
        this.property = property;
        this.gistSummary = gistSummary;
        this.treeArrayInfo = treeArrayInfo;
        init();
    }

    private void init() {
        expandSize = getExpandSize();
    }

    @Override
    public double getSummary(int col, int pos) {
        if (!isShowMetric(col)) {
            return -Double.MAX_VALUE;
        }
        return gistSummary.getSummary(col, pos);
    }

    private int getExpandSize() {
        if (property.isExpandCriteria()) {
            return property.getExpandInfo().getExpandSize();
        }
        return 0;
    }

    /**
     * Example: with dimension size 3 and expand size 1, only col 2 shows; with no expand criteria,
     * only col 3 shows.
     */
    private boolean isShowMetric(int col) {
        return col == treeArrayInfo.getDimensionSize() - expandSize && col > 0;
    }

    @Override
    public void flush() {

    }
}
