/*
 * Maps each kind of basic summary to the TotalOperation used for its grand total through double
 * dispatch: the summary calls the matching visit method. Most kinds map to the operation of the
 * same name. Distinct counts and approximate distinct counts are totalled with count, and
 * sum-square is totalled with sum. Only percentile reads the summary passed to the constructor.
 */
package com.solberix.direct.impl.direct.hyper.procedure.make;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.AbstractHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.BasicHyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.executor.operation.TotalOperations;
import com.solberix.utils.CastUtils;

public class TotalOperationBasicHyperTargetVisitor implements BasicHyperSummaryVisitor<TotalOperation> {

    /**
     * Kept only for visitPercentile, which needs the percentile parameter of the summary's
     * dimension.
     */
    private AbstractHyperSummary hyperSummary;

    public TotalOperationBasicHyperTargetVisitor(AbstractHyperSummary hyperSummary) {
        this.hyperSummary = hyperSummary;
    }

    @Override
    public TotalOperation visitSum() {
        return TotalOperations.sum();
    }

    @Override
    public TotalOperation visitAvg() {
        return TotalOperations.avg();
    }

    @Override
    public TotalOperation visitMax() {
        return TotalOperations.max();
    }

    @Override
    public TotalOperation visitMin() {
        return TotalOperations.min();
    }

    @Override
    public TotalOperation visitCount() {
        return TotalOperations.count();
    }

    @Override
    public TotalOperation visitDistinctCount() {
        return TotalOperations.count();
    }

    @Override
    public TotalOperation visitVariance() {
        return TotalOperations.variance();
    }

    @Override
    public TotalOperation visitMedian() {
        return TotalOperations.median();
    }

    @Override
    public TotalOperation visitStandardDeviation() {
        return TotalOperations.standardDeviation();
    }

    @Override
    public TotalOperation visitSumSquare() {
        return TotalOperations.sum();
    }

    @Override
    public TotalOperation visitPercentile() {
        if (hyperSummary instanceof BasicHyperSummary) {
            return TotalOperations.percentile(CastUtils.toDouble(((BasicHyperSummary) hyperSummary).getDimension().getParaMap().get("percentile")));
        } else {
            // Percentile works only when the visitor was built with a BasicHyperSummary; a metric
            // target or any other AbstractHyperSummary throws here.
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public TotalOperation visitApproximateDistinctCount() {
        return TotalOperations.count();
    }

}
