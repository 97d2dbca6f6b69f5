/*
 * Holds the grouping plan for one query: which projection indexes are group columns and which are
 * aggregates, each aggregate's projection and row filter, and one template SummaryValue per
 * aggregate chosen by aggregate kind and input type. The constructor builds the templates once.
 * createValues then copies them for a given group count, and createEmptyColumnar asks a template
 * for an empty result column of the aggregate's output type. Summary index i means position i in
 * summaryColumns, aggregateProjections, aggFilters and templateValues alike. The memory
 * restriction is fetched once and shared by the distinct-count and median values that take it.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.list.IntList;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.algorithm.function.summary.BoolCountDistinctValue;
import com.solberix.spider.algorithm.function.summary.BoolMaxValue;
import com.solberix.spider.algorithm.function.summary.BoolMinValue;
import com.solberix.spider.algorithm.function.summary.DateCountDistinctValue;
import com.solberix.spider.algorithm.function.summary.DateMaxValue;
import com.solberix.spider.algorithm.function.summary.DateMinValue;
import com.solberix.spider.algorithm.function.summary.NumberAvgValue;
import com.solberix.spider.algorithm.function.summary.NumberCountDistinctValue;
import com.solberix.spider.algorithm.function.summary.NumberCountValue;
import com.solberix.spider.algorithm.function.summary.NumberMaxValue;
import com.solberix.spider.algorithm.function.summary.NumberMedianValue;
import com.solberix.spider.algorithm.function.summary.NumberMinValue;
import com.solberix.spider.algorithm.function.summary.NumberRowCountValue;
import com.solberix.spider.algorithm.function.summary.NumberSquareSumValue;
import com.solberix.spider.algorithm.function.summary.NumberStddevValue;
import com.solberix.spider.algorithm.function.summary.NumberSumValue;
import com.solberix.spider.algorithm.function.summary.NumberVarianceValue;
import com.solberix.spider.algorithm.function.summary.StringAppendValue;
import com.solberix.spider.algorithm.function.summary.StringCountDistinctSingleMapValue;
import com.solberix.spider.algorithm.function.summary.StringCountDistinctValue;
import com.solberix.spider.algorithm.function.summary.StringMaxValue;
import com.solberix.spider.algorithm.function.summary.StringMinValue;
import com.solberix.spider.algorithm.function.summary.SummaryValue;
import com.solberix.spider.algorithm.function.summary.TimeMaxValue;
import com.solberix.spider.algorithm.function.summary.TimeMinValue;
import com.solberix.spider.algorithm.function.summary.TimestampMaxValue;
import com.solberix.spider.algorithm.function.summary.TimestampMinValue;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.spider.utils.VisitorUtils;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.IntStream;

/**
 * group columns, summary columns, summary value and its memory limitation.
 */
public final class Group {
    private final IntList groupColumns;
    private final IntList summaryColumns;
    private final AggregateBasicFunctionProjection[] aggregateProjections;
    /**
     * One filter per aggregate, at the same index as its projection.
     */
    private final GroupValueIndex [] aggFilters;
    /**
     * Built once; createValues hands out copies, not these objects.
     */
    private final SummaryValue[] templateValues;
    /**
     * Taken once from the supplier, so every value built here shares this one restriction object.
     */
    private final SummaryMemoryRestriction restriction;
    private final ServiceResource resource;

    public Group(IntList groupColumns,
                 IntList summaryColumns,
                 List<AggregateBasicFunctionProjection> aggregateProjections,
                 List<GroupValueIndex> aggFilters,
                 Supplier<SummaryMemoryRestriction> memoryRestrictionSupplier,
                 ServiceResource resource) {
        this.groupColumns =  groupColumns;
        this.summaryColumns = summaryColumns;
        this.aggregateProjections = aggregateProjections.toArray(new AggregateBasicFunctionProjection[0]);
        this.aggFilters = aggFilters.toArray(new GroupValueIndex[0]);
        // This must stay before the templateValues line, because createValue reads restriction,
        // aggregateProjections and resource, which would still be null if they were assigned
        // later.
        this.restriction = memoryRestrictionSupplier.get();
        this.resource = resource;
        // One template per summary column. summarySize comes from summaryColumns, so
        // aggregateProjections needs at least as many entries, or createValue fails with an index
        // error.
        this.templateValues = IntStream.range(0, summarySize()).mapToObj(this::createValue).toArray(SummaryValue[]::new);
    }

    public int groupSize() {
        return groupColumns.size();
    }

    public int groupCol(int index) {
        return groupColumns.get(index);
    }

    public int summarySize() {
        return summaryColumns.size();
    }

    public int summaryCol(int index) {
        return summaryColumns.get(index);
    }

    /**
     * Returns a fresh array holding one copyWith(groupCount) result per template, in summary
     * order; for example, 2 aggregates and groupCount 10 give 2 values, each made by copyWith(10).
     */
    public SummaryValue[] createValues(int groupCount) {
        return Arrays.stream(templateValues)
                .map(summaryValue -> summaryValue.copyWith(groupCount))
                .toArray(SummaryValue[]::new);
    }

    /**
     * Returns the stored array itself, so changes made by the caller affect this Group.
     */
    public GroupValueIndex[] getAggFilters(){
        return aggFilters;
    }

    /**
     * Combines all aggregate filters with OR. In reduce contexts every filter is a full index over
     * the same row count.
     */
    public GroupValueIndex getAggOrFilter(){
        return GVIFactory.OR(aggFilters);
    }

    /**
     * Picks the SummaryValue for one aggregate from its kind, through the visitor, and from the
     * type of the projection it aggregates (innerType), not from the aggregate's own result type.
     * Unsupported pairs of kind and type throw UnsupportedOperationException while the Group is
     * being built.
     */
    private SummaryValue createValue(int summaryIndex) {
        final AggregateBasicFunctionProjection projection = this.aggregateProjections[summaryIndex];
        final Type innerType = projection.getProjection().getType();
        return projection.acceptAggregate(new AggregateFunctionProjectionVisitor<SummaryValue>() {
            @Override
            public SummaryValue visitSum() {
                if (innerType.isNumberType()) {
                    return new NumberSumValue();
                }
                throw new UnsupportedOperationException("unsupported projection type for sum aggregation: " + projection);
            }

            @Override
            public SummaryValue visitMax() {
                // Bool, String, Date, Time and Timestamp each get their own max; every other type,
                // number or not, falls through to NumberMaxValue without an error.
                if (innerType == Type.Bool) {
                    return new BoolMaxValue();
                } else if (innerType == Type.String) {
                    return new StringMaxValue();
                } else if (innerType == Type.Date) {
                    return new DateMaxValue();
                } else if (innerType == Type.Time) {
                    return new TimeMaxValue();
                } else if (innerType == Type.Timestamp) {
                    return new TimestampMaxValue();
                } else {
                    return new NumberMaxValue();
                }
            }

            @Override
            public SummaryValue visitMin() {
                // Same type order as max, with NumberMinValue as the fallback.
                if (innerType == Type.Bool) {
                    return new BoolMinValue();
                } else if (innerType == Type.String) {
                    return new StringMinValue();
                } else if (innerType == Type.Date) {
                    return new DateMinValue();
                } else if (innerType == Type.Time) {
                    return new TimeMinValue();
                } else if (innerType == Type.Timestamp) {
                    return new TimestampMinValue();
                } else {
                    return new NumberMinValue();
                }
            }

            @Override
            public SummaryValue visitCount() {
                // A constant inner projection counts rows with NumberRowCountValue; any other
                // projection uses NumberCountValue.
                if (VisitorUtils.isConstant(projection.getProjection())) {
                    return new NumberRowCountValue();
                }
                return new NumberCountValue();
            }

            @Override
            public SummaryValue visitDistinctCount() {
                // Every distinct count except Bool takes the shared restriction.
                if (innerType == Type.Bool) {
                    return new BoolCountDistinctValue();
                } else if (innerType == Type.String) {
                    // The single-map string variant is chosen only when the restriction is
                    // single-map and the column's read service reports hasGroup; otherwise the
                    // general string variant is used.
                    if (restriction.isSingleMap() && resource.readOrGet(projection).hasGroup()) {
                        return new StringCountDistinctSingleMapValue(restriction);
                    } else {
                        return new StringCountDistinctValue(restriction);
                    }
                } else if (innerType == Type.Date || innerType == Type.Time || innerType == Type.Timestamp) {
                    // Date, Time and Timestamp share one distinct-count value.
                    return new DateCountDistinctValue(restriction);
                } else {
                    return new NumberCountDistinctValue(restriction);
                }
            }

            @Override
            public SummaryValue visitStandardDeviation() {
                // Sum, stddev, median, square sum, variance and avg all accept number types only
                // and throw for anything else; of these, only median also takes the restriction.
                if (innerType.isNumberType()) {
                    return new NumberStddevValue();
                }
                throw new UnsupportedOperationException("unsupported projection type for stddev aggregation: " + projection);
            }

            @Override
            public SummaryValue visitMedian() {
                if (innerType.isNumberType()) {
                    return new NumberMedianValue(restriction);
                }
                throw new UnsupportedOperationException("unsupported projection type for median aggregation: " + projection);
            }

            @Override
            public SummaryValue visitSumSquare() {
                if (innerType.isNumberType()) {
                    return new NumberSquareSumValue();
                }
                throw new UnsupportedOperationException("unsupported projection type for square sum aggregation: " + projection);
            }

            @Override
            public SummaryValue visitVariance() {
                if (innerType.isNumberType()) {
                    return new NumberVarianceValue();
                }
                throw new UnsupportedOperationException("unsupported projection type for variance aggregation: " + projection);
            }

            @Override
            public SummaryValue visitAvg() {
                if (innerType.isNumberType()) {
                    return new NumberAvgValue();
                }
                throw new UnsupportedOperationException("unsupported projection type for avg aggregation: " + projection);
            }

            @Override
            public SummaryValue visitStringAppend() {
                if (innerType == Type.String) {
                    // String append accepts String input only.
                    return new StringAppendValue();
                }
                throw new UnsupportedOperationException("unsupported projection type for string append aggregation: " + projection);
            }

            @Override
            public SummaryValue visitPercentile(double percentile) {
                // Percentile and approximate distinct count throw for every input type, so a Group
                // holding either aggregate can never be built.
                throw new UnsupportedOperationException("unsupported projection type for percentile aggregation: " + projection);
            }

            @Override
            public SummaryValue visitApproximateDistinctCount() {
                throw new UnsupportedOperationException("unsupported projection type for approximate distinct count aggregation: " + projection);
            }
        });
    }

    /**
     * create columnar to save result of a summary
     * @param summaryIndex summary index
     * @return columnar
     */
    public Columnar createEmptyColumnar(int summaryIndex) {
        // Asks the template itself, not a copy, for an empty columnar of the aggregate's result
        // type.
        return this.templateValues[summaryIndex].createEmptyColumnar(getType(summaryIndex));
    }

    public Type getType(int summaryIndex) {
        // The aggregate's own result type, which can differ from the input type used in
        // createValue.
        return this.aggregateProjections[summaryIndex].getType();
    }
}
