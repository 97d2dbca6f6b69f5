/*
 * Maps each basic aggregate kind to a TotalOperation from TotalOperations by visitor dispatch. The
 * target given to the constructor is read only for percentile, to fetch its parameter.
 */
package com.solberix.spider.impl.tree.model;

import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetVisitor;
import com.solberix.impl.bicriteria.bitargets.AbstractFunctionTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.spider.impl.executor.operation.TotalOperations;
import com.solberix.utils.CastUtils;

public class TotalOperationBasicTargetVisitor implements BIBasicTargetVisitor<TotalOperation> {

    private final AbstractFunctionTarget target;

    public TotalOperationBasicTargetVisitor(AbstractFunctionTarget target) {
        this.target = target;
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
        // The cast to Object keeps the compiler from rejecting the instanceof between the declared
        // target type and BIBasicTarget; the check still runs at run time.
        if ((Object) target instanceof BIBasicTarget) {
            return TotalOperations.percentile(CastUtils.toDouble(((AggregateBasicFunctionProjection) ((BIBasicTarget) (Object) target).getProjection()).getParaMap().get("percentile")));
        }
        // A target that is not a BIBasicTarget has no percentile parameter to read, so the visit
        // fails instead of returning an operation.
        throw new IllegalArgumentException("invalid parameter for aggregate function percentile");
    }
}
