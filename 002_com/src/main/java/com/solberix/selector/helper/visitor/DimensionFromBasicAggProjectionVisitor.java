/*
 * Turns one aggregate basic-function projection into a selector Dimension. The projection's
 * acceptAggregate picks which visit method runs, and that choice only decides the aggregate kind.
 * Every visit method converts the projection's inner projection with
 * DimensionHelper.fromDisProjection, wraps it in the matching BaseDimensions aggregate, and passes
 * that aggregate to BaseDimensions.fixed together with the group list. Both inputs come from the
 * constructor, so an instance serves exactly the projection it was built with;
 * DimensionFromProjectionVisitor builds a new one for each aggregate projection.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.DimensionHelper;

import java.util.List;

public class DimensionFromBasicAggProjectionVisitor implements AggregateFunctionProjectionVisitor<Dimension> {
   /**
    * Passed to BaseDimensions.fixed by every visit method without any check; it can be null when
    * the caller is a DimensionFromProjectionVisitor created with its no-argument constructor.
    */
   private List<Dimension> groups;
    /**
     * Only its inner projection is read; the function kind reaches this class through the visit
     * method that gets called, not through this field.
     */
    private AggregateBasicFunctionProjection aggregateFunctionProjection;
    public DimensionFromBasicAggProjectionVisitor(List<Dimension> groups, AggregateBasicFunctionProjection aggregateFunctionProjection) {
        this.groups = groups;
        this.aggregateFunctionProjection = aggregateFunctionProjection;
    }

    @Override
    public Dimension visitSum() {
        // Steps run from the inside out: the inner projection becomes a dimension, the aggregate
        // wraps it, and fixed wraps the aggregate with the groups. The remaining visit methods
        // differ only in which aggregate factory they call.
        return BaseDimensions.fixed(groups, BaseDimensions.sum(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitMax() {
        return BaseDimensions.fixed(groups, BaseDimensions.max(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitMin() {
        return BaseDimensions.fixed(groups, BaseDimensions.min(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitCount() {
        return BaseDimensions.fixed(groups, BaseDimensions.count(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitDistinctCount() {
        return BaseDimensions.fixed(groups, BaseDimensions.distinctCount(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitStandardDeviation() {
        return BaseDimensions.fixed(groups, BaseDimensions.standardDeviation(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitMedian() {
        return BaseDimensions.fixed(groups, BaseDimensions.median(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitSumSquare() {
        return BaseDimensions.fixed(groups, BaseDimensions.sumSquare(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitVariance() {
        return BaseDimensions.fixed(groups, BaseDimensions.variance(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitAvg() {
        return BaseDimensions.fixed(groups, BaseDimensions.avg(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitStringAppend() {
        return BaseDimensions.fixed(groups, BaseDimensions.stringAppend(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));
    }

    @Override
    public Dimension visitPercentile(double percentile) {
        // The percentile argument goes through unchanged, after the inner dimension. For example,
        // 0.9 from the projection reaches BaseDimensions.percentile as 0.9, and this class applies
        // no range check.
        return BaseDimensions.fixed(groups, BaseDimensions.percentile(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection()),percentile
        ));
    }

    @Override
    public Dimension visitApproximateDistinctCount() {
        return BaseDimensions.fixed(groups, BaseDimensions.approximateDistinctCount(DimensionHelper.fromDisProjection(aggregateFunctionProjection.getProjection())
        ));

    }
}
