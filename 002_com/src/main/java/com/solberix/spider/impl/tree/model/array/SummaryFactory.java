/*
 * Singleton enum that maps an aggregation kind to a Summary implementation. Min and max use
 * GistOrderSummary when the property is a gist summary. Otherwise min, max and sum go through
 * getSummary, which picks TotalBasicSummary with the total operation for metric properties and
 * DefaultBasicSummary with the row operation for the rest. Variance, median, standard deviation,
 * percentile and average always use TotalBasicSummary, count uses DefaultBasicSummary, and
 * distinct count uses DistinctCountSummary. Count, distinct count and the TotalBasicSummary-only
 * kinds take a property argument but do not read it.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.constant.Type;
import com.solberix.spider.impl.executor.operation.Operation;
import com.solberix.spider.impl.executor.operation.SummaryOperations;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.executor.operation.TotalOperations;

public enum  SummaryFactory {
    INSTANCE;
    /**
     * On the gist path min passes isAsc true, while getMaxSummary passes false for the same path.
     * Type is used only on the gist path.
     */
    public Summary getMinSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TargetProperty property, Type type) {
        if (property.isGistSummary()) {
            return getGistOrderSummary(treeArrayInfo, colOfDataModel, SummaryOperations.min(), true, type);
        } else {
            return getSummary(treeArrayInfo, colOfDataModel, SummaryOperations.min(),  TotalOperations.min(), property);
        }
    }

    public Summary getMaxSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TargetProperty property, Type type) {
        if (property.isGistSummary()) {
            return getGistOrderSummary(treeArrayInfo, colOfDataModel, SummaryOperations.max(), false, type);
        } else {
            return getSummary(treeArrayInfo, colOfDataModel, SummaryOperations.max(), TotalOperations.max(), property);
        }
    }

    public Summary getCountSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TargetProperty property) {
        return new DefaultBasicSummary(treeArrayInfo, colOfDataModel, SummaryOperations.count());
    }

    /**
     * expandIndex is handed to DistinctCountSummary unchanged.
     */
    public Summary getDistinctCountSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, int expandIndex, TargetProperty property) {
        return new DistinctCountSummary(treeArrayInfo, colOfDataModel, expandIndex);
    }

    public Summary getSumSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TargetProperty property) {
        return getSummary(treeArrayInfo, colOfDataModel, SummaryOperations.sum(), TotalOperations.sum(), property);
    }

    public Summary getVarianceSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TargetProperty property) {
        return getTotalSummary(treeArrayInfo, colOfDataModel, TotalOperations.variance());
    }

    public Summary getMedianSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TargetProperty property) {
        return getTotalSummary(treeArrayInfo, colOfDataModel, TotalOperations.median());
    }

    public Summary getStandardDeviationSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TargetProperty property) {
        return getTotalSummary(treeArrayInfo, colOfDataModel, TotalOperations.standardDeviation());
    }

    /**
     * The percentile value is passed straight to TotalOperations.percentile, and its range is not
     * checked here.
     */
    public Summary getPercentileSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TargetProperty property, double percentile) {
        return getTotalSummary(treeArrayInfo, colOfDataModel, TotalOperations.percentile(percentile));
    }

    /**
     * Callers supply both a row operation and its total counterpart, so the metric flag alone
     * decides which one is used. For example, sum with a metric property yields
     * TotalBasicSummary(TotalOperations.sum()), and with a non-metric property it yields
     * DefaultBasicSummary(SummaryOperations.sum()).
     */
    private Summary getSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, Operation operation, TotalOperation totalOperation, TargetProperty property) {
        if (isMetric(property)) {
            return getTotalSummary(treeArrayInfo, colOfDataModel, totalOperation);
        } else {
            return new DefaultBasicSummary(treeArrayInfo, colOfDataModel, operation);
        }
    }

    public Summary getGistOrderSummary(TreeArrayInfo treeArrayInfo, int colofDataModel, Operation operation, boolean isAsc, Type type) {
        return new GistOrderSummary(treeArrayInfo, colofDataModel, operation, isAsc, type);
    }

    private boolean isMetric(TargetProperty property) {
        return property.isMetric();
    }

    private TotalBasicSummary getTotalSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TotalOperation totalOperation) {
        return new TotalBasicSummary(treeArrayInfo, colOfDataModel, totalOperation);
    }

    public Summary getAvgSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, TargetProperty property) {
        return getTotalSummary(treeArrayInfo, colOfDataModel, TotalOperations.avg());
    }
}
