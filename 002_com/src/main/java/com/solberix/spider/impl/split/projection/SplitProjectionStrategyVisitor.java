/*
 * Chooses how each kind of projection is split. Basic aggregates are dispatched again on their
 * function: standard deviation, variance and average get strategies that break them into several
 * aggregates, while every other function is left whole. Aggregate formulas get
 * SplitFormulaProjectionStrategy, which applies this visitor to its own parameters, so nested
 * formulas are handled by recursion. Every non-aggregate projection is left whole.
 */
package com.solberix.spider.impl.split.projection;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class SplitProjectionStrategyVisitor implements ProjectionVisitor<SplitProjectionStrategy> {
    @Override
    public SplitProjectionStrategy visit(AggregateBasicFunctionProjection projection) {
        // The anonymous visitor captures projection, so every branch wraps the same object and
        // only the function kind decides the strategy.
        return projection.acceptAggregate(new AggregateFunctionProjectionVisitor<SplitProjectionStrategy>() {
            @Override
            public SplitProjectionStrategy visitSum() {
                return new EmptySplitProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitMax() {
                return new EmptySplitProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitMin() {
                return new EmptySplitProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitCount() {
                return new EmptySplitProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitDistinctCount() {
                return new EmptySplitProjectionStrategy(projection);
            }

            // Only three branches split anything: this one, variance and average; the rest return
            // EmptySplitProjectionStrategy.
            @Override
            public SplitProjectionStrategy visitStandardDeviation() {
                return new SplitStanDevProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitMedian() {
                return new EmptySplitProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitSumSquare() {
                return new EmptySplitProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitVariance() {
                return new SplitVarianceProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitAvg() {
                return new SplitAVGProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitStringAppend() {
                return new EmptySplitProjectionStrategy(projection);
            }

            // The percentile argument is ignored; the projection is wrapped unchanged.
            @Override
            public SplitProjectionStrategy visitPercentile(double percentile) {
                return new EmptySplitProjectionStrategy(projection);
            }

            @Override
            public SplitProjectionStrategy visitApproximateDistinctCount() {
                return new EmptySplitProjectionStrategy(projection);
            }
        });
    }

    /**
     * A new strategy per visit, because the formula strategy fills per-instance maps during
     * getOrigin and each call here needs fresh state.
     */
    @Override
    public SplitProjectionStrategy visit(AggregateFormulaProjection projection) {
        return new SplitFormulaProjectionStrategy(projection);
    }

    /**
     * Non-aggregate projections hold no aggregate function to split, so these visits wrap the
     * projection unchanged.
     */
    @Override
    public SplitProjectionStrategy visit(DisaggregateBasicFunctionProjection projection) {
        return new EmptySplitProjectionStrategy(projection);
    }

    @Override
    public SplitProjectionStrategy visit(DisaggregateFormulaProjection projection) {
        return new EmptySplitProjectionStrategy(projection);
    }

    @Override
    public SplitProjectionStrategy visit(FieldProjection projection) {
        return new EmptySplitProjectionStrategy(projection);
    }

    @Override
    public SplitProjectionStrategy visit(ConstantProjection projection) {
        return new EmptySplitProjectionStrategy(projection);
    }

    @Override
    public SplitProjectionStrategy visit(CaseWhenProjection projection) {
        // This visitor does not look inside case-when projections; they are kept as one piece.
        return new EmptySplitProjectionStrategy(projection);
    }
}
