/*
 * Builds a CrossSummary for each aggregation kind over one data model column, using the stateless
 * single INSTANCE. Min, max and sum go through getSummary, which checks the target property: a
 * metric property gets a TotalBasicCrossSummary driven by a TotalOperation, anything else gets a
 * DefaultBasicCrossSummary that folds values two at a time with an Operation. Count always takes
 * the pairwise form, whatever the property. Average, variance, median, standard deviation and
 * percentile always take the total form. Distinct count gets its own summary type, which also
 * needs the data model and an expand index.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.executor.operation.Operation;
import com.solberix.spider.impl.executor.operation.SummaryOperations;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.executor.operation.TotalOperations;

public enum CrossSummaryFactory {
    INSTANCE;

    public CrossSummary getMinSummary(CrossInfo crossInfo, int colOfDataModel, TargetProperty property) {
        return getSummary(crossInfo, colOfDataModel, SummaryOperations.min(), TotalOperations.min(), property);
    }

    public CrossSummary getMaxSummary(CrossInfo crossInfo, int colOfDataModel, TargetProperty property) {
        return getSummary(crossInfo, colOfDataModel, SummaryOperations.max(), TotalOperations.max(), property);
    }

    /**
     * The property is not read here, so count is built the same way for metric and non-metric
     * targets.
     */
    public CrossSummary getCountSummary(CrossInfo crossInfo, int colOfDataModel, TargetProperty property) {
        return new DefaultBasicCrossSummary(crossInfo, colOfDataModel, SummaryOperations.count());
    }

    public CrossSummary getSumSummary(CrossInfo crossInfo, int colOfDataModel, TargetProperty property) {
        return getSummary(crossInfo, colOfDataModel, SummaryOperations.sum(), TotalOperations.sum(), property);
    }

    /**
     * Variance, median, standard deviation and percentile ignore the property and always build the
     * total form.
     */
    public CrossSummary getVarianceSummary(CrossInfo crossInfo, int colOfDataModel, TargetProperty property) {
        return getTotalSummary(crossInfo, colOfDataModel, TotalOperations.variance());
    }

    public CrossSummary getMedianSummary(CrossInfo crossInfo, int colOfDataModel, TargetProperty property) {
        return getTotalSummary(crossInfo, colOfDataModel, TotalOperations.median());
    }

    public CrossSummary getStandardDeviationSummary(CrossInfo crossInfo, int colOfDataModel, TargetProperty property) {
        return getTotalSummary(crossInfo, colOfDataModel, TotalOperations.standardDeviation());
    }

    /**
     * The percentile value goes straight into TotalOperations.percentile without any range check
     * here.
     */
    public CrossSummary getPercentileSummary(CrossInfo crossInfo, int colOfDataModel, TargetProperty property, double percentile) {
        return getTotalSummary(crossInfo, colOfDataModel, TotalOperations.percentile(percentile));
    }

    /**
     * Both operations are passed in so one branch can choose between them; property must be
     * non-null, since isMetric calls a method on it.
     */
    private CrossSummary getSummary(CrossInfo crossInfo, int colOfDataModel, Operation operation, TotalOperation totalOperation, TargetProperty property) {
        if (isMetric(property)) {
            return getTotalSummary(crossInfo, colOfDataModel, totalOperation);
        } else {
            return new DefaultBasicCrossSummary(crossInfo, colOfDataModel, operation);
        }
    }

    private boolean isMetric(TargetProperty property) {
        return property.isMetric();
    }

    private TotalBasicCrossSummary getTotalSummary(CrossInfo crossInfo, int colOfDataModel, TotalOperation totalOperation) {
        return new TotalBasicCrossSummary(crossInfo, colOfDataModel, totalOperation);
    }

    public CrossSummary getAvgSummary(CrossInfo crossInfo, int colOfDataModel, TargetProperty property) {
        return getTotalSummary(crossInfo, colOfDataModel, TotalOperations.avg());
    }

    /**
     * Unlike the other factory methods, this one returns the concrete type and passes the data
     * model through.
     */
    public DistinctCountCrossSummary getDistinctCountSummary(CrossInfo crossInfo, DataModel dataModel, int colOfDataModel, int expandIndex, TargetProperty property) {
        return new DistinctCountCrossSummary(crossInfo, dataModel, colOfDataModel, expandIndex);
    }
}
