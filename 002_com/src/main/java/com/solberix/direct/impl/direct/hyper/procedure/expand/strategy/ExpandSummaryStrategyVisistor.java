/*
 * Chooses how each kind of summary is split before a query. Basic summaries are dispatched again
 * on their aggregate kind: average, variance and standard deviation get their own strategies, and
 * the other nine kinds get the empty strategy. Formula and metric summaries each get a dedicated
 * strategy. The visitor holds no state, and the processor creates a new one for each summary.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.BasicHyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl.AVGExpandSummaryStrategy;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl.AarianceExpandSummaryStrategy;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl.EmptyExpandSummaryStrategy;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl.ExpandFormulaSummaryStragety;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl.ExpandMetricSummaryStragety;
import com.solberix.direct.impl.direct.hyper.procedure.expand.strategy.impl.StandDevExpandSummaryStrategy;

public class ExpandSummaryStrategyVisistor implements HyperSummaryVisitor<ExpandSummaryStragery> {


    @Override
    public ExpandSummaryStragery visit(final BasicHyperSummary summary) {
        // The inner visitor picks by aggregate kind and captures the outer summary, which it
        // passes to whichever strategy it builds.
        return summary.accept(new BasicHyperSummaryVisitor<ExpandSummaryStragery>() {

            @Override
            public ExpandSummaryStragery visitSum() {
                // Sum uses the empty strategy, as do max, min, count, distinct count, median, sum
                // of squares, percentile and approximate distinct count below.
                return new EmptyExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitAvg() {
                // Average gets its own strategy rather than the empty one.
                return new AVGExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitMax() {
                return new EmptyExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitMin() {
                return new EmptyExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitCount() {
                return new EmptyExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitDistinctCount() {
                return new EmptyExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitVariance() {
                // Variance goes to the strategy class named Aariance.
                return new AarianceExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitMedian() {
                return new EmptyExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitStandardDeviation() {
                // Standard deviation also gets a dedicated strategy.
                return new StandDevExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitSumSquare() {
                return new EmptyExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitPercentile() {
                return new EmptyExpandSummaryStrategy(summary);
            }

            @Override
            public ExpandSummaryStragery visitApproximateDistinctCount() {
                return new EmptyExpandSummaryStrategy(summary);
            }
        });
    }

    @Override
    public ExpandSummaryStragery visit(FormulaHyperSummary Summary) {
        return new ExpandFormulaSummaryStragety(Summary);
    }

    @Override
    public ExpandSummaryStragery visit(MetricHyperSummary Summary) {
        return new ExpandMetricSummaryStragety(Summary);
    }

}
