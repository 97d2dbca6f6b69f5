/*
 * Maps each projection a query asks for to the column that holds it in a cached result, then wraps
 * the cached data model so its columns follow the query's order. transform walks the query's
 * projections in order, asks index for each one's position in the cache criteria's projection
 * list, and passes the collected positions to ColOffsetDataModel.create. index dispatches on the
 * projection kind through a visitor. SUM, MAX and MIN aggregates fall back to the position of
 * their inner projection when the aggregate itself is absent from the cache list. Every other kind
 * needs an equal projection in that list.
 */
package com.solberix.direct.impl.executor.cache.strategy.rule.operation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.model.DataModel;
import com.solberix.base.list.IntList;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.datamodel.ColOffsetDataModel;

public class ProjectionOperation implements Operation {
    /**
     * Positions follow the query's projection order, e.g. query projections [b, a] against cache
     * projections [a, b] give [1, 0].
     */
    @Override
    public DataModel transform(BaseCriteria query, BaseCriteria cache, DataModel dataModel) {
        IntList intList = new IntList();
        for (Projection p : query.getProjections()) {
            // A projection with no match in the cache list yields -1, and that value is added as
            // it is.
            int index = index(p, cache);
            intList.add(index);
        }
        // The cached data model is reused rather than recomputed, so only the column selection and
        // order change.
        return ColOffsetDataModel.create(dataModel, intList.toArray());
    }

    /**
     * Looks the projection up with List.indexOf, so matching relies on the projections' equals,
     * and the first equal entry wins.
     */
    public int index(Projection p, BaseCriteria criteria) {
        return p.accept(new ProjectionVisitor<Integer>() {
            @Override
            public Integer visit(AggregateBasicFunctionProjection projection) {
                // Aggregates dispatch a second time on their function kind, because only some
                // functions allow the inner-projection fallback.
                return projection.acceptAggregate(new AggregateFunctionProjectionVisitor<Integer>() {
                    @Override
                    public Integer visitSum() {
                        // First tries the whole aggregate, e.g. SUM(x) present at position 1
                        // returns 1.
                        int index = criteria.getProjections().indexOf(projection);
                        if (index < 0) {
                            // Without the aggregate, the inner projection is used, e.g. cache [y,
                            // x] and query SUM(x) gives 1; if x is missing too the result stays
                            // -1.
                            index = criteria.getProjections().indexOf(projection.getProjection());
                        }
                        return index;
                    }

                    @Override
                    public Integer visitMax() {
                        int index = criteria.getProjections().indexOf(projection);
                        if (index < 0) {
                            index = criteria.getProjections().indexOf(projection.getProjection());
                        }
                        return index;
                    }

                    @Override
                    public Integer visitMin() {
                        int index = criteria.getProjections().indexOf(projection);
                        if (index < 0) {
                            index = criteria.getProjections().indexOf(projection.getProjection());
                        }
                        return index;
                    }

                    @Override
                    public Integer visitCount() {
                        // Count, distinct count, deviation, median, sum of squares, variance,
                        // average, string append, percentile and approximate distinct count all
                        // need the exact aggregate in the cache, with no fallback to the inner
                        // projection.
                        return criteria.getProjections().indexOf(projection);
                    }

                    @Override
                    public Integer visitDistinctCount() {
                        return criteria.getProjections().indexOf(projection);
                    }

                    @Override
                    public Integer visitStandardDeviation() {
                        return criteria.getProjections().indexOf(projection);
                    }

                    @Override
                    public Integer visitMedian() {
                        return criteria.getProjections().indexOf(projection);
                    }

                    @Override
                    public Integer visitSumSquare() {
                        return criteria.getProjections().indexOf(projection);
                    }

                    @Override
                    public Integer visitVariance() {
                        return criteria.getProjections().indexOf(projection);
                    }

                    @Override
                    public Integer visitAvg() {
                        return criteria.getProjections().indexOf(projection);
                    }

                    @Override
                    public Integer visitStringAppend() {
                        return criteria.getProjections().indexOf(projection);
                    }

                    @Override
                    public Integer visitPercentile(double percentile) {
                        return criteria.getProjections().indexOf(projection);
                    }

                    @Override
                    public Integer visitApproximateDistinctCount() {
                        return criteria.getProjections().indexOf(projection);
                    }
                });
            }

            // Formula, disaggregate, field, constant and case-when projections all match only by
            // equality with a cache projection.
            @Override
            public Integer visit(AggregateFormulaProjection projection) {
                return criteria.getProjections().indexOf(projection);
            }

            @Override
            public Integer visit(DisaggregateBasicFunctionProjection projection) {
                return criteria.getProjections().indexOf(projection);
            }

            @Override
            public Integer visit(DisaggregateFormulaProjection projection) {
                return criteria.getProjections().indexOf(projection);
            }

            @Override
            public Integer visit(FieldProjection projection) {
                return criteria.getProjections().indexOf(projection);
            }

            @Override
            public Integer visit(ConstantProjection projection) {
                return criteria.getProjections().indexOf(projection);
            }

            @Override
            public Integer visit(CaseWhenProjection projection) {
                return criteria.getProjections().indexOf(projection);
            }
        });
    }
}
