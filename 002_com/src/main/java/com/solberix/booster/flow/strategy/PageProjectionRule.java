/*
 * Decides whether a criteria's projections can be served by the paging path. match accepts
 * criteria with no projections. It rejects criteria with formula projections unless the
 * detail-formula flag is on. Otherwise every projection must pass isProjectionSupport, which walks
 * the projection with a visitor and, for basic aggregate functions, with a second visitor over the
 * aggregate kind. The flags that decide distinct count, median and formula handling are read once
 * from ClientConfig when the class loads.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.utils.VisitorUtils;
import com.solberix.utils.EmptyUtils;

public class PageProjectionRule implements Rule<BICriteria> {
    /**
     * These static flags are read when the class is initialized, so this rule does not see later
     * changes to the configuration.
     */
    private static boolean DISTINCT_USE_SPARK_SQL =
            ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_DISTINCT_USE_SPARK_SQL);
    private static boolean MEDIAN_USE_SPARK_SQL =
            ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_DISTINCT_USE_SPARK_SQL);
    /**
     * When false, any formula projection found by VisitorUtils.hasFormulaProjection makes match
     * return false before any single projection is checked.
     */
    private static boolean DETAIL_FORMULA_USE_PAGE =
            ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_DETAIL_FORMULA_USE_PAGE);

    @Override
    public boolean match(BICriteria biCriteria) {
        // With empty projections there is nothing to check, so the rule matches.
        if (!EmptyUtils.isEmpty(biCriteria.getBaseCriteria().getProjections())) {
            if (!DETAIL_FORMULA_USE_PAGE &&
                    VisitorUtils.hasFormulaProjection(biCriteria.getBaseCriteria())) {
                return false;
            }
            // allMatch stops at the first unsupported projection, so one rejected projection
            // rejects the whole criteria.
            return biCriteria.getBaseCriteria().getProjections().stream()
                    .allMatch(this::isProjectionSupport);
        }
        return true;
    }

    /**
     * Percentile and approximate distinct count are not supported, so match returns false for
     * criteria that contain them.
     */
    boolean isProjectionSupport(Projection projection) {
        return projection.accept(new ProjectionVisitor<Boolean>() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                // The aggregate kind decides support: sum, max, min, count, standard deviation,
                // sum of squares, variance and average are always accepted, and string append is
                // rejected.
                return projection.acceptAggregate(new AggregateFunctionProjectionVisitor<Boolean>() {

                    @Override
                    public Boolean visitSum() {
                        return true;
                    }

                    @Override
                    public Boolean visitMax() {
                        return true;
                    }

                    @Override
                    public Boolean visitMin() {
                        return true;
                    }

                    @Override
                    public Boolean visitCount() {
                        return true;
                    }

                    @Override
                    public Boolean visitDistinctCount() {
                        // Distinct count is accepted only when DISTINCT_USE_SPARK_SQL is false.
                        return !DISTINCT_USE_SPARK_SQL;
                    }

                    @Override
                    public Boolean visitStandardDeviation() {
                        return true;
                    }

                    @Override
                    public Boolean visitMedian() {
                        // Median is accepted only when MEDIAN_USE_SPARK_SQL is false.
                        return !MEDIAN_USE_SPARK_SQL;
                    }

                    @Override
                    public Boolean visitSumSquare() {
                        return true;
                    }

                    @Override
                    public Boolean visitVariance() {
                        return true;
                    }

                    @Override
                    public Boolean visitAvg() {
                        return true;
                    }

                    @Override
                    public Boolean visitStringAppend() {
                        return false;
                    }

                    @Override
                    public Boolean visitPercentile(double percentile) {
                        return false;
                    }

                    @Override
                    public Boolean visitApproximateDistinctCount() {
                        return false;
                    }
                });
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                // Aggregate formulas are rejected even when DETAIL_FORMULA_USE_PAGE is true; that
                // flag only controls the hasFormulaProjection check in match.
                return false;
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                // A disaggregate function is accepted only when the projection it wraps is a plain
                // field, as judged by VisitorUtils.isField.
                return VisitorUtils.isField(projection.getProjection());
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                return true;
            }

            @Override
            public Boolean visit(FieldProjection fieldProjection) {
                return true;
            }

            @Override
            public Boolean visit(ConstantProjection projection) {
                return true;
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                // Case-when projections are never accepted.
                return false;
            }
        });
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
