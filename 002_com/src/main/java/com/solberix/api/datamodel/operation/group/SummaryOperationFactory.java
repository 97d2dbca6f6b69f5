/*
 * Builds, for each summary projection, the operation that merges two partial results of that
 * projection when already summarised rows are grouped again. getTypeOperation picks a
 * TypeOperation from the projection's aggregate kind through an
 * AggregateFunctionProjectionVisitor, and create pairs that operation with the projection's value
 * type. The enum has one instance and no fields, so calls need no set-up and no order.
 */
package com.solberix.api.datamodel.operation.group;

import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.api.datamodel.operation.summary.BasicOperation;
import com.solberix.api.datamodel.operation.summary.SummaryOperation;
import com.solberix.api.datamodel.operation.summary.TypeOperation;
import com.solberix.constant.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The operations that combine partial summaries again when already summarised rows are grouped
 * once more: maxima by max, minima by min, string appends by appending, everything else by sum.
 */
public enum SummaryOperationFactory {
    INSTANCE;

    /**
     * Returns one operation per projection, in input order, so the i-th operation merges values of
     * the i-th projection; an empty list gives an empty list.
     */
    public List<SummaryOperation> parsePostSummaryOperations(List<Projection> summaryProjections) {
        List<SummaryOperation> operations = new ArrayList<SummaryOperation>();
        for (Projection projection : summaryProjections) {
            operations.add(create(getTypeOperation(projection), projection.getType()));
        }
        return operations;
    }

    public SummaryOperation create(TypeOperation operation, Type type) {
        // A projection with no type is treated as Double; the type then accepts a
        // TypeSummaryOperationVisitor built around the chosen operation, so the result depends on
        // both the merge rule and the value type.
        return (type == null ? Type.Double : type).accept(new TypeSummaryOperationVisitor(operation));
    }

    private TypeOperation getTypeOperation(Projection projection) {
        // Plain projections that are not aggregate functions are merged by summing.
        if (!(projection instanceof AggregateFunctionProjection)) {
            return BasicOperation.SUM;
        }
        return ((AggregateFunctionProjection) projection).acceptAggregate(new AggregateFunctionProjectionVisitor<TypeOperation>() {
            @Override
            public TypeOperation visitSum() {
                return BasicOperation.SUM;
            }

            @Override
            public TypeOperation visitMax() {
                return BasicOperation.MAX;
            }

            @Override
            public TypeOperation visitMin() {
                return BasicOperation.MIN;
            }

            @Override
            public TypeOperation visitCount() {
                // Partial counts of separate row groups add up to the count of the merged group,
                // hence SUM.
                return BasicOperation.SUM;
            }

            @Override
            public TypeOperation visitDistinctCount() {
                return BasicOperation.SUM;
            }

            @Override
            public TypeOperation visitStandardDeviation() {
                return BasicOperation.SUM;
            }

            @Override
            public TypeOperation visitMedian() {
                return BasicOperation.SUM;
            }

            @Override
            public TypeOperation visitSumSquare() {
                return BasicOperation.SUM;
            }

            @Override
            public TypeOperation visitVariance() {
                return BasicOperation.SUM;
            }

            @Override
            public TypeOperation visitAvg() {
                return BasicOperation.SUM;
            }

            @Override
            public TypeOperation visitStringAppend() {
                // Partial results are joined with "/" as the string-append summary does, each
                // string once: "a/b" and "b/c" give "a/b/c".
                return (summary, value) -> {
                    // If either side is null the other is returned as it is, so a null partial
                    // never wipes out a value; two nulls give null.
                    if (summary == null || value == null) {
                        return summary == null ? value : summary;
                    }
                    // The set also drops repeats inside one side, and keeps first-seen order:
                    // "a/a" merged with "b" gives "a/b", while "b" merged with "a/a" gives "b/a".
                    Set<String> strings = new LinkedHashSet<String>(Arrays.asList(summary.toString().split("/")));
                    strings.addAll(Arrays.asList(value.toString().split("/")));
                    return String.join("/", strings);
                };
            }

            @Override
            public TypeOperation visitPercentile(double percentile) {
                // The percentile argument is not used here; percentile partials are merged with
                // SUM like the other kinds.
                return BasicOperation.SUM;
            }

            @Override
            public TypeOperation visitApproximateDistinctCount() {
                return BasicOperation.SUM;
            }
        });
    }
}
