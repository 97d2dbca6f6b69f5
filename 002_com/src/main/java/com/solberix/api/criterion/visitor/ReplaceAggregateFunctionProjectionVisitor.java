/*
 * Each callback creates an AggregateBasicFunctionProjection of the matching BasicAggregateFunction
 * over replacement, copying type, alias, condition and parameter map from origin. Visiting with
 * the origin's own function therefore swaps only its inner projection, while visiting with another
 * function also changes the function. Nothing is mutated, so one instance can be visited
 * repeatedly.
 */
package com.solberix.api.criterion.visitor;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;

/**
 * Rebuilds an aggregate with the visited function over another projection; type, alias,
 * condition and parameters are kept.
 */
public class ReplaceAggregateFunctionProjectionVisitor implements AggregateFunctionProjectionVisitor<Projection> {

    /**
     * Source of everything except the function and the inner projection.
     */
    private final AggregateBasicFunctionProjection origin;
    /**
     * Row-level projection that becomes the argument of the rebuilt aggregate.
     */
    private final DisaggregateProjection replacement;

    public ReplaceAggregateFunctionProjectionVisitor(AggregateBasicFunctionProjection origin, DisaggregateProjection replacement) {
        this.origin = origin;
        this.replacement = replacement;
    }

    /**
     * The single place that builds the result, so every callback yields the same shape and differs
     * only in the function.
     */
    private Projection rebuild(BasicAggregateFunction function) {
        return new AggregateBasicFunctionProjection(function, replacement, origin.getType(), origin.getAlias(),
                origin.getCondition(), origin.getParaMap());
    }

    @Override
    public Projection visitSum() {
        return rebuild(BasicAggregateFunction.SUM);
    }

    @Override
    public Projection visitMax() {
        return rebuild(BasicAggregateFunction.MAX);
    }

    @Override
    public Projection visitMin() {
        return rebuild(BasicAggregateFunction.MIN);
    }

    @Override
    public Projection visitCount() {
        return rebuild(BasicAggregateFunction.COUNT);
    }

    @Override
    public Projection visitDistinctCount() {
        return rebuild(BasicAggregateFunction.DISTINCT_COUNT);
    }

    @Override
    public Projection visitStandardDeviation() {
        return rebuild(BasicAggregateFunction.STANDARD_DEVIATION);
    }

    @Override
    public Projection visitMedian() {
        return rebuild(BasicAggregateFunction.MEDIAN);
    }

    @Override
    public Projection visitSumSquare() {
        return rebuild(BasicAggregateFunction.SUM_SQUARE);
    }

    @Override
    public Projection visitVariance() {
        return rebuild(BasicAggregateFunction.VARIANCE);
    }

    @Override
    public Projection visitAvg() {
        return rebuild(BasicAggregateFunction.AVG);
    }

    @Override
    public Projection visitStringAppend() {
        // The only callback whose name differs from its constant: visitStringAppend maps to
        // APPEND.
        return rebuild(BasicAggregateFunction.APPEND);
    }

    @Override
    public Projection visitPercentile(double percentile) {
        // The percentile argument is not used; the rebuilt aggregate keeps the origin's parameter
        // map and whatever settings it holds.
        return rebuild(BasicAggregateFunction.PERCENTILE);
    }

    @Override
    public Projection visitApproximateDistinctCount() {
        return rebuild(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT);
    }
}
