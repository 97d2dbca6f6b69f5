/*
 * Lets a query be served from a cached criteria whose projections can supply the requested ones.
 * match passes when the projection lists are equal, or when has finds every query projection in
 * the cached list. getAppliedCriteria replaces the cached projections and groups with the query's,
 * so the strategy's later equality check compares only the remaining parts. getAppliedDataModel
 * hands the reshaping of the data to ProjectionOperation.
 */
package com.solberix.direct.impl.executor.cache.strategy.rule;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.executor.cache.strategy.rule.operation.Operation;
import com.solberix.direct.impl.executor.cache.strategy.rule.operation.ProjectionOperation;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CompareUtils;

public class ProjectionRule implements Rule {
    /**
     * Performs the data reshaping for this rule; getAppliedDataModel delegates to it.
     */
    private Operation operation = new ProjectionOperation();

    @Override
    public boolean match(final BaseCriteria query, final BaseCriteria cache) {
        // Equal lists are accepted before the per-projection checks. This is the only way an avg,
        // distinct count or approximate distinct count projection can match, since has returns
        // false for those.
        if (CompareUtils.isEqual(query.getProjections(), cache.getProjections())) {
            return true;
        }
        // An empty query projection list passes this loop and matches.
        for (Projection p : query.getProjections()) {
            if (!has(p, cache)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dispatches on the projection's kind through the visitor and returns whether the criteria's
     * projection list can supply p.
     */
    public boolean has(final Projection p, final BaseCriteria criteria) {
        return p.accept(new ProjectionVisitor<Boolean>() {
            @Override
            public Boolean visit(final AggregateBasicFunctionProjection projection) {
                return projection.acceptAggregate(new AggregateFunctionProjectionVisitor<Boolean>() {
                    @Override
                    public Boolean visitSum() {
                        // Sum, max, min, standard deviation, median, sum square, variance and
                        // string append accept either the same aggregate or its inner projection.
                        // For example, query sum(x) matches a cached list holding sum(x) or x
                        // itself.
                        return criteria.getProjections().contains(projection) || criteria.getProjections().contains(projection.getProjection());
                    }

                    @Override
                    public Boolean visitMax() {
                        return criteria.getProjections().contains(projection) || criteria.getProjections().contains(projection.getProjection());
                    }

                    @Override
                    public Boolean visitMin() {
                        return criteria.getProjections().contains(projection) || criteria.getProjections().contains(projection.getProjection());
                    }

                    @Override
                    public Boolean visitCount() {
                        // Count needs the identical count projection; the inner projection alone
                        // is not enough.
                        return criteria.getProjections().contains(projection);
                    }

                    @Override
                    public Boolean visitDistinctCount() {
                        // Distinct count is never supplied by a different cached list.
                        return false;
                    }

                    @Override
                    public Boolean visitStandardDeviation() {
                        return criteria.getProjections().contains(projection) || criteria.getProjections().contains(projection.getProjection());
                    }

                    @Override
                    public Boolean visitMedian() {
                        return criteria.getProjections().contains(projection) || criteria.getProjections().contains(projection.getProjection());
                    }

                    @Override
                    public Boolean visitSumSquare() {
                        return criteria.getProjections().contains(projection) || criteria.getProjections().contains(projection.getProjection());
                    }

                    @Override
                    public Boolean visitVariance() {
                        return criteria.getProjections().contains(projection) || criteria.getProjections().contains(projection.getProjection());
                    }

                    @Override
                    public Boolean visitAvg() {
                        // avg在不同projection下结果不同，所以avg只有自己可以缓存自己
                        return false;
                    }

                    @Override
                    public Boolean visitStringAppend() {
                        return criteria.getProjections().contains(projection) || criteria.getProjections().contains(projection.getProjection());
                    }


                    @Override
                    public Boolean visitPercentile(double percentile) {
                        // A percentile needs the identical projection; the inner projection alone
                        // does not serve it.
                        return criteria.getProjections().contains(projection);
                    }

                    @Override
                    public Boolean visitApproximateDistinctCount() {
                        // Approximate distinct count is never supplied by a different cached list.
                        return false;
                    }
                });
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                // Formulas, non-aggregate functions, fields, constants and case-when projections
                // all need an exact entry in the cached list.
                return criteria.getProjections().contains(projection);
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                return criteria.getProjections().contains(projection);
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                return criteria.getProjections().contains(projection);
            }

            @Override
            public Boolean visit(FieldProjection projection) {
                return criteria.getProjections().contains(projection);
            }

            @Override
            public Boolean visit(ConstantProjection projection) {
                return criteria.getProjections().contains(projection);
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                return criteria.getProjections().contains(projection);
            }
        });
    }

    @Override
    public BaseCriteria getAppliedCriteria(final BaseCriteria query, final BaseCriteria cache) {
        // Both projections and groups come from the query, so CacheStrategyImpl's final equality
        // still fails if limit, orders or conditions differ.
        return new BaseCriteriaBuilder(cache).setProjections(query.getProjections())
                .setGroups(query.getGroups()).build();
    }

    @Override
    public DataModel getAppliedDataModel(final BaseCriteria query, final BaseCriteria cache, final DataModel dataModel) {
        return operation.transform(query, cache, dataModel);
    }
}
