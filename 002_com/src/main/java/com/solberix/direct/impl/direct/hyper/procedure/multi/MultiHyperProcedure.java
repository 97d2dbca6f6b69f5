/*
 * Answers a multi-measure query by grouping the summaries by the filter condition each carries,
 * running one sub-query per group and merging the results column by column. When every summary
 * shares one condition, a single query goes to `next` with that condition added to the entity
 * conditions. Otherwise `spiltAndCollect` runs each group asynchronously under a shared timeout.
 * `process` then widens every sub-result to the full column layout, with dimensions first and then
 * summaries in their original order, filling absent summary columns with null markers. Finally it
 * stacks the rows of all groups through `UnionAllAndCompressFunction`.
 */
package com.solberix.direct.impl.direct.hyper.procedure.multi;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.model.DataModel;
import com.solberix.api.perform.PerformAnalysis;
import com.solberix.base.concurrent.timeout.FutureBox;
import com.solberix.base.concurrent.timeout.TimeoutFutureBoxFactory;
import com.solberix.base.tuple.Pair;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.direct.impl.direct.HyperTools;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl.BaseDimensionCondition;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.direct.impl.direct.utils.HyperCriteriaUtils;
import com.solberix.impl.data.columnar.BooleanColumnar;
import com.solberix.impl.data.columnar.DateColumnar;
import com.solberix.impl.data.columnar.DoubleColumnar;
import com.solberix.impl.data.columnar.FloatColumnar;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.LongColumnar;
import com.solberix.impl.data.columnar.StringColumnar;
import com.solberix.impl.data.columnar.TimeColumnar;
import com.solberix.impl.data.columnar.TimestampColumnar;
import com.solberix.impl.datamodel.ColumnarDataModel;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.kill.QueryKillFactory;
import com.solberix.selector.impl.kill.QueryKillService;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ExceptionUtils;
import com.fr.record.analyzer.EnableMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@EnableMetrics
public class MultiHyperProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModel, DataModel> {
    /**
     * Creates a new downstream procedure for each split group; it is called inside each async
     * task, so every sub-query runs on its own instance.
     */
    private Supplier<TagProcedure<HyperCriteria, DataModel>> supplier;

    public MultiHyperProcedure(final Supplier<TagProcedure<HyperCriteria, DataModel>> supplier, Tag tag) {
        super(null, tag);
        this.supplier = supplier;
    }

    @PerformAnalysis(event = "multiTarget(New)")
    @Override
    public DataModel process(HyperCriteria criteria) {
        //按指标自带的过滤条件分组，每组条件单独查询，再按列合并结果
        if (CollectionUtils.isEmpty(criteria.getSummaries())) {
            // With no summaries there is nothing to group, so the criteria go on unchanged.
            return next.process(criteria);
        }

        // Each entry pairs a summary's position in `getSummaries()` with its own filter, or with
        // null when it has none.
        List<Pair<Integer, Condition>> pairs = new ArrayList<>();
        IntStream.range(0, criteria.getSummaries().size()).forEach(index -> {
            Pair<Integer, Condition> pair = criteria.getSummaries().get(index).accept(new HyperSummaryVisitor<Pair<Integer, Condition>>() {
                @Override
                public Pair<Integer, Condition> visit(BasicHyperSummary summary) {
                    // A basic summary takes its filter from its dimension, which may itself be
                    // null and then joins the unfiltered group.
                    Condition condition = summary.getDimension().getCondition();
                    return new Pair<>(index, condition);
                }

                @Override
                public Pair<Integer, Condition> visit(FormulaHyperSummary summary) {
                    // Formula and metric summaries carry no filter of their own, so they always
                    // fall into the null-condition group.
                    return new Pair<>(index, null);
                }

                @Override
                public Pair<Integer, Condition> visit(MetricHyperSummary summary) {
                    return new Pair<>(index, null);
                }
            });
            pairs.add(pair);
        });

        // An empty list stands in for absent dimensions so that `publicGroups.size()` can serve as
        // the summary column offset below.
        List<Dimension> publicGroups;
        if (CollectionUtils.isEmpty(criteria.getDimensions())) {
            publicGroups = new ArrayList<>();
        } else {
            publicGroups = criteria.getDimensions();
        }
        // Groups summary indexes by condition, with null allowed as a key. Example: summaries 0,
        // 1, 2 with conditions A, none, A give {A: [0, 2], null: [1]}, and indexes keep their
        // ascending order inside each list.
        Map<Condition, List<Integer>> conditionMap = new HashMap<>();
        for (Pair<Integer, Condition> pair : pairs) {
            Condition condition = pair.getSecond();
            List<Integer> summaryIndexs = conditionMap.get(condition);
            if (summaryIndexs == null) {
                summaryIndexs = new ArrayList<>();
            }
            summaryIndexs.add(pair.getFirst());
            conditionMap.put(condition, summaryIndexs);
        }

        // One group means all summaries share the same filter, so a single query suffices and no
        // merge is needed.
        if (conditionMap.size() == 1) {
            Iterator<Map.Entry<Condition, List<Integer>>> iterator = conditionMap.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<Condition, List<Integer>> entry = iterator.next();
                return noSplitCollect(criteria, entry.getKey(), entry.getValue());
            }
        }
        List<DataModel> subDataModels = spiltAndCollect(criteria, conditionMap);
        Type[] types = HyperCriteriaUtils.getTypes(criteria);
        List<DataModel> toMerge = new ArrayList<>();
        // The counter `i` pairs the i-th sub-result with the i-th map entry, relying on this loop
        // walking the unchanged map in the same order as the loop in `spiltAndCollect`.
        conditionMap.forEach(new BiConsumer<Condition, List<Integer>>() {
            int i = 0;

            @Override
            public void accept(Condition condition, List<Integer> aggIndex) {
                DataModel subDataModel = subDataModels.get(i++);
                // Worked layout with 2 dimensions and group {A: [0, 2]}: columns 0 and 1 come from
                // sub-columns 0 and 1, and summary 0 goes to column 2 from sub-column 2. Summary 2
                // goes to column 4 from sub-column 3, and column 3 is left null for filling.
                BaseColumnar[] columnarArray = new BaseColumnar[types.length];
                for (int index = 0; index < publicGroups.size(); index++) {
                    columnarArray[index] = new DataModelColumnar(subDataModel, types[index], index);
                }
                for (int index = 0; index < aggIndex.size(); index++) {
                    int summaryIndex = aggIndex.get(index) + publicGroups.size();
                    columnarArray[summaryIndex] = new DataModelColumnar(subDataModel, types[summaryIndex], index + publicGroups.size());
                }
                // Columns for summaries of other groups get null markers sized to this sub-result,
                // so every group has the same width and types before the union.
                for (int col = 0; col < columnarArray.length; col++) {
                    if (columnarArray[col] == null) {
                        columnarArray[col] = fillEmptyColumnar(types[col], subDataModel.getRowSize());
                    }
                }
                toMerge.add(ColumnarDataModel.create(columnarArray));
            }
        });
        // Stacks the widened groups row-wise in map order, so each output row holds values for
        // only its own group's summaries.
        return new UnionAllAndCompressFunction().apply(types, toMerge.toArray(new DataModel[0]));
    }

    /**
     * Builds one sub-criteria per condition group, submits them all to the aggregate-filter
     * executor and waits for every result under one timeout. It returns the results collected from
     * `timeoutBox`.
     */
    private List<DataModel> spiltAndCollect(HyperCriteria criteria, Map<Condition, List<Integer>> conditionMap) {
        final int sqlQueryTimeout = SystemConfigManager.getSystemConfig().getDirectSqlQueryTimeout();
        // The configured timeout is in seconds and is converted to milliseconds for the box.
        final FutureBox<DataModel> timeoutBox = TimeoutFutureBoxFactory.timeout(TimeUnit.SECONDS.toMillis(sqlQueryTimeout));
        final QueryKillService service = QueryKillFactory.getService();
        try {
            // Registering the current query before submitting lets the kill service track the
            // sub-queries; the `finally` releases it even when a sub-query fails or the wait times
            // out.
            service.registerCurrent();
            conditionMap.forEach((condition, summaryIndexs) -> {
                final List<Condition> entityConditions = criteria.getEntityConditions();
                // Copies the entity conditions so that adding the group filter never changes the
                // caller's criteria; null becomes an empty list.
                final List<Condition> newConditions = entityConditions == null ? new ArrayList<>() : new ArrayList<>(entityConditions);
                if (condition != null) {
                    newConditions.add(condition);
                }

                final List<HyperSummary> summaries = summaryIndexs.stream()
                        .map(index -> criteria.getSummaries().get(index)).collect(Collectors.toList());
                HyperCriteria subCriteria;
                // With a TopN filter, a group's condition is added as a dimension condition with
                // an empty dimension list instead of an entity condition. Its entity conditions
                // then stay those of the original criteria.
                if (HyperTools.hasTopNFilter(criteria) && condition != null) {
                    List<DimensionCondition> dimensionConditions = new ArrayList<>(criteria.getDimensionConditions());
                    dimensionConditions.add(new BaseDimensionCondition(new ArrayList<>(), condition));
                    subCriteria = new HyperCriteriaBuilder(criteria)
                            .setSummaries(summaries)
                            .setDimensionConditions(dimensionConditions)
                            .build();
                } else {
                    subCriteria = new HyperCriteriaBuilder(criteria)
                            .setSummaries(summaries)
                            .setEntityConditions(newConditions)
                            .build();
                }
                // `subCriteria` is a fresh local for each group, so each lambda captures its own
                // criteria.
                timeoutBox.add(
                        service.supplyAsync(() -> supplier.get().process(subCriteria),
                                AggFilterService.INSTANCE.getExecutorService()));
            });
            return ExceptionUtils.unwrapRuntime(timeoutBox::get);
        } finally {
            service.release();
        }
    }

    /**
     * Runs the single-group case directly on `next`, keeping only that group's summaries and
     * appending its condition, when it is not null, to a copy of the entity conditions.
     */
    private DataModel noSplitCollect(HyperCriteria criteria, Condition condition, List<Integer> summaryIndexs) {
        final List<Condition> entityConditions = criteria.getEntityConditions();
        final List<Condition> newConditions = entityConditions == null ? new ArrayList<>() : new ArrayList<>(entityConditions);
        if (condition != null) {
            newConditions.add(condition);
        }
        final List<HyperSummary> summaries = summaryIndexs.stream()
                .map(index -> criteria.getSummaries().get(index)).collect(Collectors.toList());
        final HyperCriteria newCriteria = new HyperCriteriaBuilder(criteria)
                .setSummaries(summaries)
                .setEntityConditions(newConditions)
                .build();
        return next.process(newCriteria);
    }

    /**
     * Builds a column of `rowSize` entries of the given type, using `Constants.Null` markers for
     * every type except boolean, which has no null marker here and is filled with false.
     */
    private BaseColumnar fillEmptyColumnar(Type type, int rowSize) {
        return type.accept(new TypeVisitor<BaseColumnar>() {

            @Override
            public BaseColumnar visitBool() {
                BooleanColumnar columnar = BooleanColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addBoolean(false);
                }
                return columnar;
            }

            @Override
            public BaseColumnar visitInt() {
                IntColumnar columnar = IntColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addInt(Constants.Null.INT);
                }
                return columnar;
            }

            @Override
            public BaseColumnar visitFloat() {
                FloatColumnar columnar = FloatColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addFloat(Constants.Null.FLOAT);
                }
                return columnar;
            }

            @Override
            public BaseColumnar visitLong() {
                LongColumnar columnar = LongColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addLong(Constants.Null.LONG);
                }
                return columnar;
            }

            @Override
            public BaseColumnar visitDouble() {
                DoubleColumnar columnar = DoubleColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addDouble(Constants.Null.DOUBLE);
                }
                return columnar;
            }

            @Override
            public BaseColumnar visitString() {
                StringColumnar columnar = StringColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addString(Constants.Null.STRING);
                }
                return columnar;
            }

            @Override
            public BaseColumnar visitDate() {
                DateColumnar columnar = DateColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addDate(Constants.Null.DATE);
                }
                return columnar;
            }

            @Override
            public BaseColumnar visitTime() {
                TimeColumnar columnar = TimeColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addTime(Constants.Null.TIME);
                }
                return columnar;
            }

            @Override
            public BaseColumnar visitTimestamp() {
                TimestampColumnar columnar = TimestampColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    columnar.addTimestamp(Constants.Null.TIMESTAMP);
                }
                return columnar;
            }
        });
    }
}
