/*
 * Rewrites an aggregate query whose aggregates carry different per-aggregate conditions into one
 * sub-query per distinct condition, and hands each sub-query to the next function. apply groups
 * projection indexes by condition, and spiltAndCollect runs the sub-queries in parallel on the
 * AggFilterService pool. apply then realigns each sub-result to the original column layout,
 * filling the other conditions' aggregate columns with zeros or null placeholders, and unions the
 * aligned models through UnionAllAndCompressFunction. Results are matched to conditions by
 * iterating the same HashMap twice in the same order, so the map must not change between the two
 * passes.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.DataModel;
import com.solberix.base.concurrent.Fusion;
import com.solberix.base.tuple.Pair;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.common.struct.columnar.BoolColumnar;
import com.solberix.spider.common.struct.columnar.DateColumnar;
import com.solberix.spider.common.struct.columnar.DoubleColumnar;
import com.solberix.spider.common.struct.columnar.FloatColumnar;
import com.solberix.spider.common.struct.columnar.IntColumnar;
import com.solberix.spider.common.struct.columnar.LongColumnar;
import com.solberix.spider.common.struct.columnar.StringColumnar;
import com.solberix.spider.common.struct.columnar.TimeColumnar;
import com.solberix.spider.common.struct.columnar.TimestampColumnar;
import com.solberix.spider.common.visitor.BaseFalseProjectionVisitor;
import com.solberix.spider.model.ArraySpiderDataModel;
import com.solberix.spider.model.DataModelColumnar;
import com.solberix.spider.utils.VisitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Splits a query whose aggregates carry different conditions into one sub-query per condition,
 * runs them in parallel and unions the results.
 */
public class AggFilterFunction implements Function<BaseCriteria, DataModel> {
    /**
     * Supplies the downstream function. get() is called on every delegation, including once for
     * each sub-query.
     */
    private final Supplier<Function<BaseCriteria, DataModel>> next;

    public AggFilterFunction(Supplier<Function<BaseCriteria, DataModel>> next) {
        this.next = next;
    }

    @Override
    public DataModel apply(BaseCriteria criteria) {
        // With no aggregate there is nothing to split, so the criteria goes straight to the next
        // function.
        if (criteria.getProjections().stream().noneMatch(VisitorUtils::isAggregate)) {
            return next.get().apply(criteria);
        }
        // Non-aggregate projections, each paired with its original column index. Every sub-query
        // repeats all of them.
        List<Pair<Projection, Integer>> publicGroups = new ArrayList<Pair<Projection, Integer>>();
        // Maps each distinct aggregate condition to the original column indexes of the aggregates
        // that use it, in projection order. Which conditions count as equal, and so share an
        // entry, is decided by Condition's equals and hashCode.
        HashMap<Condition, List<Integer>> conditionMap = new HashMap<Condition, List<Integer>>();
        for (int index = 0; index < criteria.getProjections().size(); index++) {
            Projection projection = criteria.getProjections().get(index);
            if (VisitorUtils.isAggregate(projection)) {
                // Only an AggregateBasicFunctionProjection carries a condition to split on. Any
                // other aggregate kind aborts with the projection's text.
                if (!VisitorUtils.isAggregateBasicFunctionProjection(projection)) {
                    throw new UnsupportedOperationException(String.valueOf(projection));
                }
                Condition condition = ((AggregateBasicFunctionProjection) projection).getCondition();
                List<Integer> aggIndex = conditionMap.computeIfAbsent(condition, c -> new ArrayList<Integer>());
                aggIndex.add(index);
            } else {
                publicGroups.add(new Pair<Projection, Integer>(projection, index));
            }
        }
        // With a single distinct condition, every aggregate filters the same way, so the criteria
        // is delegated untouched.
        if (conditionMap.size() == 1) {
            return next.get().apply(criteria);
        }
        // Holds one sub-result per map entry, in the map's iteration order.
        List<DataModel> subDataModels = spiltAndCollect(criteria, publicGroups, conditionMap);
        // Column types of the final result, indexed by original projection position.
        Type[] types = criteria.getProjections().stream().map(Projection::getType).toArray(Type[]::new);
        List<DataModel> toMerge = new ArrayList<DataModel>();
        conditionMap.forEach(new BiConsumer<Condition, List<Integer>>() {
            // The counter lives in an anonymous class because a lambda cannot increment a captured
            // local. It pairs the n-th map entry with the n-th sub-result.
            int i = 0;

            @Override
            public void accept(Condition condition, List<Integer> aggIndex) {
                DataModel subDataModel = subDataModels.get(i++);
                Columnar[] columnarArray = new Columnar[types.length];
                // Each sub-query lays out all group projections first and then that condition's
                // aggregates, so a sub-column index maps back to an original column as follows.
                int[] groupIndex = publicGroups.stream().mapToInt(Pair::getSecond).toArray();
                for (int index = 0; index < groupIndex.length; index++) {
                    // Example: projections [A, SUM(x) if c1, COUNT(y) if c2] give groupIndex [0],
                    // so sub-column 0 becomes column 0 for every condition.
                    columnarArray[groupIndex[index]] = new DataModelColumnar(subDataModel, types[groupIndex[index]], index);
                }
                for (int index = 0; index < aggIndex.size(); index++) {
                    // Continuing the example, sub-column 1 (aggregate index 0 plus one group
                    // column) becomes column 1 for c1 and column 2 for c2.
                    columnarArray[aggIndex.get(index)] = new DataModelColumnar(subDataModel, types[aggIndex.get(index)], index + groupIndex.length);
                }
                // The slots still null belong to other conditions' aggregates: column 2 for c1 and
                // column 1 for c2 in the example. Each is filled to the sub-result's row count so
                // that all columns are the same length.
                for (int col = 0; col < columnarArray.length; col++) {
                    if (columnarArray[col] == null) {
                        // In the example, COUNT(y) in the c1 model gets zeros, and SUM(x) in the
                        // c2 model gets the type's null placeholder.
                        columnarArray[col] = fillEmptyColumnar(types[col], subDataModel.getRowSize(), isCount(criteria.getProjections().get(col)));
                    }
                }
                toMerge.add(ArraySpiderDataModel.array(columnarArray));
            }
        });
        // All aligned models share the types array. How rows with equal group values are combined
        // is left to UnionAllAndCompressFunction.
        return new UnionAllAndCompressFunction().apply(types, toMerge.toArray(new DataModel[0]));
    }

    /**
     * Each sub-criteria starts as a copy of the original criteria. Its projections are replaced by
     * the group projections plus that condition's aggregates, and the condition is added to the
     * query's own conditions.
     */
    private List<DataModel> spiltAndCollect(BaseCriteria criteria, List<Pair<Projection, Integer>> publicGroups, HashMap<Condition, List<Integer>> conditionMap) {
        Fusion<DataModel> fusion = new Fusion<DataModel>();
        conditionMap.forEach((condition, aggIndex) -> {
            List<Projection> newProjections = new ArrayList<Projection>();
            publicGroups.stream().map(Pair::getFirst).forEach(newProjections::add);
            aggIndex.forEach(index -> newProjections.add(criteria.getProjections().get(index)));
            BaseCriteria subCriteria = new BaseCriteriaBuilder(criteria)
                    .setProjections(newProjections)
                    .addCondition(condition).build();
            // Each sub-query runs asynchronously on the shared pool. apply pairs the collected
            // list with map entries by position, so the list must follow the order of add.
            fusion.add(CompletableFuture.supplyAsync(() -> next.get().apply(subCriteria),
                    AggFilterService.INSTANCE.getExecutorService()));
        });
        return fusion.collect();
    }

    /**
     * True only for COUNT and DISTINCT_COUNT basic aggregates; any other projection gets the base
     * visitor's answer. A missing count is filled with zero, while other aggregates get a null
     * placeholder.
     */
    private boolean isCount(Projection projection) {
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return projection.getFunction() == BasicAggregateFunction.COUNT ||
                        projection.getFunction() == BasicAggregateFunction.DISTINCT_COUNT;
            }
        });
    }

    /**
     * Builds a column of rowSize filler values: zero for count aggregates, a type-specific placeholder otherwise.
     */
    private Columnar fillEmptyColumnar(Type type, int rowSize, boolean isCount) {
        // Each visit appends rowSize values, so the filler column matches the length of the real
        // columns in the same sub-result.
        return type.accept(new TypeVisitor<Columnar>() {
            @Override
            public Columnar visitBool() {
                // The Boolean filler is false whether or not the column is a count.
                Columnar columnar = BoolColumnar.empty();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addBool(false);
                }
                return columnar;
            }

            @Override
            public Columnar visitInt() {
                Columnar columnar = IntColumnar.empty();
                // For example, with rowSize 3 a count column becomes [0, 0, 0], and a non-count
                // column becomes three Constants.Null.INT values.
                if (isCount) {
                    for (int i = 0; i < rowSize; i++) {
                        columnar.addInt(0);
                    }
                } else {
                    for (int i = 0; i < rowSize; i++) {
                        columnar.addInt(Constants.Null.INT);
                    }
                }
                return columnar;
            }

            @Override
            public Columnar visitFloat() {
                Columnar columnar = FloatColumnar.empty();
                if (isCount) {
                    for (int i = 0; i < rowSize; i++) {
                        columnar.addFloat(0f);
                    }
                } else {
                    for (int i = 0; i < rowSize; i++) {
                        columnar.addFloat(Constants.Null.FLOAT);
                    }
                }
                return columnar;
            }

            @Override
            public Columnar visitLong() {
                Columnar columnar = LongColumnar.empty();
                if (isCount) {
                    for (int i = 0; i < rowSize; i++) {
                        columnar.addLong(0);
                    }
                } else {
                    for (int i = 0; i < rowSize; i++) {
                        columnar.addLong(Constants.Null.LONG);
                    }
                }
                return columnar;
            }

            @Override
            public Columnar visitDouble() {
                Columnar columnar = DoubleColumnar.empty();
                if (isCount) {
                    for (int i = 0; i < rowSize; i++) {
                        columnar.addDouble(0D);
                    }
                } else {
                    for (int i = 0; i < rowSize; i++) {
                        columnar.addDouble(Constants.Null.DOUBLE);
                    }
                }
                return columnar;
            }

            // String and temporal types ignore isCount and always use their Constants.Null
            // placeholder.
            @Override
            public Columnar visitString() {
                Columnar columnar = StringColumnar.empty();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addString(Constants.Null.STRING);
                }
                return columnar;
            }

            @Override
            public Columnar visitDate() {
                Columnar columnar = DateColumnar.empty();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addDate(Constants.Null.DATE);
                }
                return columnar;
            }

            @Override
            public Columnar visitTime() {
                Columnar columnar = TimeColumnar.empty();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addTime(Constants.Null.TIME);
                }
                return columnar;
            }

            @Override
            public Columnar visitTimestamp() {
                Columnar columnar = TimestampColumnar.empty();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addTimestamp(Constants.Null.TIMESTAMP);
                }
                return columnar;
            }

        });
    }
}
