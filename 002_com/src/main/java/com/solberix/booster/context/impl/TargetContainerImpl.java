/*
 * Keeps one TargetCalculator per basic target in insertion order, plus one
 * SummaryMemoryRestriction fetched once when the container is built. The index-based methods look
 * up a calculator by position, so index i always refers to the i-th added target.
 * createSummaryValue picks a SummaryValue implementation through a visitor, based on the aggregate
 * function and the inner projection's type. The shared restriction goes to the kinds that keep
 * value sets: the distinct counts except the boolean one, and median. getTargetsFilterGVI combines
 * every target's own filter with OR.
 */
package com.solberix.booster.context.impl;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.TargetCalculator;
import com.solberix.booster.context.TargetContainer;
import com.solberix.booster.summary.AvgValue;
import com.solberix.booster.summary.BoolCountDistinctValue;
import com.solberix.booster.summary.CountValue;
import com.solberix.booster.summary.DateCountDistinctValue;
import com.solberix.booster.summary.MaxValue;
import com.solberix.booster.summary.MinValue;
import com.solberix.booster.summary.NumberCountDistinctValue;
import com.solberix.booster.summary.NumberMedianValue;
import com.solberix.booster.summary.RowCountValue;
import com.solberix.booster.summary.StandardDeviationValue;
import com.solberix.booster.summary.StringCountDistinctSingleMapValue;
import com.solberix.booster.summary.StringCountDistinctValue;
import com.solberix.booster.summary.SumSquareValue;
import com.solberix.booster.summary.SumValue;
import com.solberix.booster.summary.SummaryValue;
import com.solberix.booster.summary.VarianceValue;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.spider.utils.VisitorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class TargetContainerImpl implements TargetContainer {
    /**
     * Valid indices run from 0 to size()-1. An index out of range throws IndexOutOfBoundsException
     * from the list.
     */
    private final List<TargetCalculator> calculators;
    /**
     * One instance shared by every summary value this container creates that takes a restriction.
     */
    private final SummaryMemoryRestriction restriction;

    public TargetContainerImpl(Supplier<SummaryMemoryRestriction> memoryRestrictionSupplier) {
        // The supplier is called exactly once, here, and never again.
        restriction = memoryRestrictionSupplier.get();
        calculators = new ArrayList<TargetCalculator>();
    }

    /**
     * The order of add calls defines each target's index. No null check is made.
     */
    public void add(TargetCalculator calculator) {
        calculators.add(calculator);
    }

    @Override
    public int size() {
        return calculators.size();
    }

    @Override
    public ColReadService getService(int index) {
        return calculators.get(index).getService();
    }

    @Override
    public SummaryValue createSummaryValue(int index) {
        // innerType is the type of the column being aggregated, not of the aggregate result. It
        // decides which summary class is chosen below.
        AggregateBasicFunctionProjection projection = calculators.get(index).getProjection();
        Type innerType = projection.getProjection().getType();
        // acceptAggregate calls the visit method matching the projection's function. Each call to
        // createSummaryValue returns a new SummaryValue instance.
        return projection.acceptAggregate(new AggregateFunctionProjectionVisitor<SummaryValue>() {
            @Override
            public SummaryValue visitSum() {
                // Sum, max, min, standard deviation, median, sum of squares, variance and average
                // all accept only number types. Any other type throws
                // UnsupportedOperationException naming the projection.
                if (innerType.isNumberType()) {
                    return new SumValue();
                } else {
                    throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for sum aggregation: " + projection);
                }
            }

            @Override
            public SummaryValue visitMax() {
                if (innerType.isNumberType()) {
                    return new MaxValue();
                } else {
                    throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for max aggregation: " + projection);
                }
            }

            @Override
            public SummaryValue visitMin() {
                if (innerType.isNumberType()) {
                    return new MinValue();
                } else {
                    throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for min aggregation: " + projection);
                }
            }

            @Override
            public SummaryValue visitCount() {
                // Counting a constant inner projection counts rows, so it needs no column reads.
                // Any other projection uses the column-based CountValue.
                if (VisitorUtils.isConstant(projection.getProjection())) {
                    return new RowCountValue();
                } else {
                    return new CountValue();
                }
            }

            @Override
            public SummaryValue visitDistinctCount() {
                // Bool needs no restriction. String picks between two variants. Date types get
                // their own class. Every remaining type, including any not matched above, falls
                // through to the number variant.
                if (innerType == Type.Bool) {
                    return new BoolCountDistinctValue();
                } else if (innerType == Type.String) {
                    // The single-map variant needs both conditions. For example, a restriction
                    // reporting single-map whose target service has no group still gets
                    // StringCountDistinctValue.
                    if (restriction.isSingleMap() && calculators.get(index).getService().hasGroup()) {
                        return new StringCountDistinctSingleMapValue(restriction);
                    } else {
                        return new StringCountDistinctValue(restriction);
                    }
                } else if (innerType.isDateType()) {
                    return new DateCountDistinctValue(restriction);
                } else {
                    return new NumberCountDistinctValue(restriction);
                }
            }

            @Override
            public SummaryValue visitStandardDeviation() {
                if (innerType.isNumberType()) {
                    return new StandardDeviationValue();
                } else {
                    throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for stddev aggregation: " + projection);
                }
            }

            @Override
            public SummaryValue visitMedian() {
                if (innerType.isNumberType()) {
                    // Median is the only numeric aggregate here that is given the memory
                    // restriction.
                    return new NumberMedianValue(restriction);
                } else {
                    throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for median aggregation: " + projection);
                }
            }

            @Override
            public SummaryValue visitSumSquare() {
                if (innerType.isNumberType()) {
                    return new SumSquareValue();
                } else {
                    throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for square sum aggregation: " + projection);
                }
            }

            @Override
            public SummaryValue visitVariance() {
                if (innerType.isNumberType()) {
                    return new VarianceValue();
                } else {
                    throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for variance aggregation: " + projection);
                }
            }

            @Override
            public SummaryValue visitAvg() {
                if (innerType.isNumberType()) {
                    return new AvgValue();
                } else {
                    throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for avg aggregation: " + projection);
                }
            }

            @Override
            public SummaryValue visitStringAppend() {
                // String append, percentile and approximate distinct count are rejected for every
                // inner type.
                throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for string append aggregation: " + projection);
            }

            @Override
            public SummaryValue visitPercentile(double percentile) {
                throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for percentile aggregation: " + projection);

            }

            @Override
            public SummaryValue visitApproximateDistinctCount() {
                throw new UnsupportedOperationException("[Spider-Paging]unsupported projection type for approximate distinct count aggregation: " + projection);

            }
        });
    }

    @Override
    public GroupValueIndex getTargetsFilterGVI() {
        // The result covers a row that passes the filter of at least one target. Array order
        // follows the calculator order.
        return GVIFactory.OR(calculators.stream().map(TargetCalculator::getFilterGVI).toArray(GroupValueIndex[]::new));
    }

    @Override
    public GroupValueIndex getTargetFilterGVI(int index) {
        // Returns only this target's filter, built from its projection's condition, without the
        // page's shared filter.
        return calculators.get(index).getFilterGVI();
    }
}
