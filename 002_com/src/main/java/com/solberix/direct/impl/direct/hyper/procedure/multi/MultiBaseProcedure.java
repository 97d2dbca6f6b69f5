/*
 * Answers a query whose aggregates each carry their own filter condition. Aggregates are grouped
 * by equal condition; with one distinct condition the conditions are stripped from the aggregates
 * and applied once to the whole query, which goes on to next. With several, one sub-query per
 * condition, selecting all non-aggregate projections plus that condition's aggregates, runs in
 * parallel on AggFilterService's pool under the configured timeout; each result is widened back to
 * the full projection layout, with null-marker columns for the other conditions' aggregates, and
 * the widened models are combined by UnionAllAndCompressFunction instead of going to next.
 */
package com.solberix.direct.impl.direct.hyper.procedure.multi;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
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
import com.solberix.impl.criteriahandler.ConditionProjectionReplaceVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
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
import com.solberix.selector.impl.kill.QueryKillFactory;
import com.solberix.selector.impl.kill.QueryKillService;
import com.solberix.utils.ExceptionUtils;
import com.fr.record.analyzer.EnableMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@EnableMetrics
public class MultiBaseProcedure extends AbstractPipeTagProcedure<BaseCriteria, BaseCriteria, DataModel, DataModel> {
    /**
     * Supplies the procedure that runs one sub-query; it is called inside each async task, once
     * per distinct condition.
     */
    protected Supplier<TagProcedure<BaseCriteria, DataModel>> supplier;

    public MultiBaseProcedure(Supplier<TagProcedure<BaseCriteria, DataModel>> supplier, Tag tag) {
        super(null, tag);
        this.supplier = supplier;
    }

    @Override
    @PerformAnalysis(event = "multiTarget(Old)")
    public DataModel process(BaseCriteria criteria) {
        // Without any aggregate there is no per-aggregate condition to split on, so the criteria
        // passes on unchanged.
        if (criteria.getProjections().stream().noneMatch(VisitorUtils::isAggregate)) {
            return next.process(criteria);
        }
        checkFirstXGroups(criteria);
        // Non-aggregate projections paired with their original indexes; every sub-query selects
        // all of them first, so they become the leading columns of each sub-result.
        List<Pair<Projection, Integer>> publicGroups = new ArrayList<>();
        // Keys are compared by Condition equality, so aggregates with equal conditions share one
        // sub-query; aggregates without a condition collect under the null key, which HashMap
        // allows.
        HashMap<Condition, List<Integer>> conditionMap = new HashMap<>();
        for (int index = 0; index < criteria.getProjections().size(); index++) {
            Projection projection = criteria.getProjections().get(index);
            if (VisitorUtils.isAggregate(projection)) {
                // Only basic aggregate functions have their condition read here; any other
                // aggregate kind is rejected with UnsupportedOperationException.
                if (!VisitorUtils.isAggregateBasicFunctionProjection(projection)) {
                    throw new UnsupportedOperationException(String.valueOf(projection));
                }
                Condition condition = ((AggregateBasicFunctionProjection) projection).getCondition();
                List<Integer> aggIndex = conditionMap.computeIfAbsent(condition, c -> new ArrayList<>());
                aggIndex.add(index);
            } else {
                publicGroups.add(new Pair<>(projection, index));
            }
        }
        // Conditions are stripped from every basic aggregate, including those inside conditions,
        // having conditions, groups and orders, so each filter is applied only as a query
        // condition below.
        BaseCriteria criteriaWithoutCondition = clearAggWithCondition(criteria);
        // Example: sum(x|c) and count(y|c) give the single key c, so one query is built from the
        // stripped criteria plus c; if no aggregate had a condition the key is null and the
        // stripped criteria goes on as it is.
        if (conditionMap.size() == 1) {
            Condition onlyCondition = conditionMap.keySet().iterator().next();
            return next.process(onlyCondition == null ? criteriaWithoutCondition
                    : new BaseCriteriaBuilder(criteriaWithoutCondition).addCondition(onlyCondition).build());
        }
        List<DataModel> subDataModels = spiltAndCollect(criteriaWithoutCondition, publicGroups, conditionMap);
        // Column types of the final result, one per original projection, with custom-grouped
        // positions reported as String.
        Type[] types = IntStream.range(0, criteria.getProjections().size())
                .mapToObj(i -> getType(i, criteriaWithoutCondition))
                .toArray(Type[]::new);
        List<DataModel> toMerge = new ArrayList<>();
        // An anonymous class rather than a lambda, because the counter i must change between
        // calls; it pairs each map entry with the sub-result at the same position, which needs the
        // result list in the order spiltAndCollect added the sub-queries while iterating this same
        // unmodified map.
        conditionMap.forEach(new BiConsumer<Condition, List<Integer>>() {
            int i = 0;

            @Override
            public void accept(Condition condition, List<Integer> aggIndex) {
                DataModel subDataModel = subDataModels.get(i++);
                BaseColumnar[] columnarArray = new BaseColumnar[types.length];
                int[] groupIndex = publicGroups.stream().mapToInt(Pair::getSecond).toArray();
                // Example: projections [dimA, sum(x|c1), dimB, count(y|c2), avg(z|c1)] put groups
                // at 0 and 2; the c1 sub-result has columns dimA, dimB, sum, avg, so slots 0, 2, 1
                // and 4 take its columns 0 to 3 and slot 3 is filled with nulls.
                for (int index = 0; index < groupIndex.length; index++) {
                    columnarArray[groupIndex[index]] = new DataModelColumnar(subDataModel, types[groupIndex[index]], index);
                }
                // Aggregate columns follow the group columns in the sub-result, in aggIndex order,
                // matching how spiltAndCollect built that sub-query's projections.
                for (int index = 0; index < aggIndex.size(); index++) {
                    columnarArray[aggIndex.get(index)] = new DataModelColumnar(subDataModel, types[aggIndex.get(index)], index + groupIndex.length);
                }
                // Slots still empty belong to other conditions' aggregates and get rowSize null
                // markers, so every column has the sub-result's length.
                for (int col = 0; col < columnarArray.length; col++) {
                    if (columnarArray[col] == null) {
                        columnarArray[col] = fillEmptyColumnar(types[col], subDataModel.getRowSize());
                    }
                }
                toMerge.add(ColumnarDataModel.create(columnarArray));
            }
        });
        // Every model in toMerge has the same width and the column types in types, in original
        // projection order.
        return new UnionAllAndCompressFunction().apply(types, toMerge.toArray(new DataModel[0]));
    }

    private Type getType(int i, BaseCriteria criteria) {
        // A projection with a custom group reports String whatever its own type is.
        if (null != criteria.getCustomGroupInfo() && criteria.getCustomGroupInfo().hasCustomGroup(i)) {
            return Type.String;
        }

        return criteria.getProjections().get(i).getType();
    }

    private void checkFirstXGroups(BaseCriteria criteria) {
        // When custom group info exists, the first groups.size() projections must all be
        // non-aggregate; an aggregate among them rejects the whole criteria.
        if (criteria.getCustomGroupInfo() != null && criteria.getProjections().stream().limit(criteria.getGroups().size()).anyMatch(VisitorUtils::isAggregate)) {
            throw new UnsupportedOperationException(String.valueOf(criteria));
        }
    }

    private List<DataModel> spiltAndCollect(BaseCriteria criteria, List<Pair<Projection, Integer>> publicGroups, HashMap<Condition, List<Integer>> conditionMap) {
        // The configured timeout is in seconds and the box takes milliseconds; for example 30
        // becomes 30000.
        int sqlQueryTimeout = SystemConfigManager.getSystemConfig().getDirectSqlQueryTimeout();
        FutureBox<DataModel> timeoutBox = TimeoutFutureBoxFactory.timeout(TimeUnit.SECONDS.toMillis(sqlQueryTimeout));
        QueryKillService service = QueryKillFactory.getService();
        try {
            // The current query is registered before any task is submitted and released in
            // finally, so the registration ends even when collecting the results throws.
            service.registerCurrent();
            conditionMap.forEach((condition, aggIndex) -> {
                List<Projection> newProjections = new ArrayList<>();
                publicGroups.stream().map(Pair::getFirst).forEach(newProjections::add);
                // Aggregate indexes were added in increasing order, so each sub-query lists this
                // condition's aggregates in their original order after the shared projections, and
                // the condition is added to the stripped criteria's conditions.
                aggIndex.forEach(index -> newProjections.add(criteria.getProjections().get(index)));
                BaseCriteria subCriteria = new BaseCriteriaBuilder(criteria)
                        .setProjections(newProjections)
                        .addCondition(condition)
                        .build();
                // Each task asks the supplier for a procedure and runs it through the kill service
                // on the shared cached pool.
                timeoutBox.add(service.supplyAsync(() -> supplier.get().process(subCriteria), AggFilterService.INSTANCE.getExecutorService()));
            });
            // The results are collected inside try, so the release below comes only after the
            // sub-queries have been waited on or the wait has thrown.
            return ExceptionUtils.unwrapRuntime(timeoutBox::get);
        } finally {
            service.release();
        }
    }

    // Columns not produced by a sub-query are filled with null marker values.
    private BaseColumnar fillEmptyColumnar(Type type, int rowSize) {
        return type.accept(new TypeVisitor<BaseColumnar>() {
            @Override
            public BaseColumnar visitBool() {
                // Boolean cells are filled with false, as no Constants.Null value is used for this
                // type.
                BooleanColumnar columnar = BooleanColumnar.create();
                for (int i = 0; i < rowSize; i++) {
                    //todo:有可能会出现必填的情况吗？！
                    columnar.addBoolean(false);
                }
                return columnar;
            }

            @Override
            public BaseColumnar visitInt() {
                // Each branch appends rowSize copies of its type's Constants.Null marker, so the
                // filled column is as long as the sub-result's other columns.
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

    private BaseCriteria clearAggWithCondition(BaseCriteria criteria) {
        // Each list is rebuilt with stripped projections; a null list stays null and is passed to
        // the builder as null.
        List<Projection> projections = criteria.getProjections() == null ? null :
                criteria.getProjections().stream().map(this::clearConditionByProjection).collect(Collectors.toList());
        List<Condition> conditions = criteria.getConditions() == null ? null :
                criteria.getConditions().stream().map(this::clearConditionByCondition).collect(Collectors.toList());
        List<Condition> havingConditions = criteria.getHavingConditions() == null ? null :
                criteria.getHavingConditions().stream().map(this::clearConditionByCondition).collect(Collectors.toList());
        List<Group> groups = criteria.getGroups() == null ? null :
                criteria.getGroups().stream().map(group -> BaseRestrictions.groupBy(clearConditionByProjection(group.getProjection()))).collect(Collectors.toList());
        List<Order> orders = criteria.getOrders() == null ? null :
                criteria.getOrders().stream().map(order -> BaseRestrictions.orderBy(clearConditionByProjection(order.getProjection()), order.getType())).collect(Collectors.toList());
        return new BaseCriteriaBuilder(criteria)
                .setProjections(projections)
                .setConditions(conditions)
                .setHavingConditions(havingConditions)
                .setGroups(groups)
                .setOrders(orders)
                .build();
    }

    private Projection clearConditionByProjection(Projection projection) {
        // A basic aggregate is rebuilt from its function, inner projection, type, alias and
        // parameters without passing its condition; any other projection is returned as the same
        // object.
        if (projection instanceof AggregateBasicFunctionProjection) {
            AggregateBasicFunctionProjection agg = ((AggregateBasicFunctionProjection) projection);
            return new AggregateBasicFunctionProjection(agg.getFunction(), agg.getProjection(), agg.getType(), agg.getAlias(), agg.getParaMap());
        } else {
            return projection;
        }
    }

    private Condition clearConditionByCondition(Condition condition) {
        // The visitor rewrites projections inside the condition with clearConditionByProjection;
        // the cast makes accept use it as a ConditionVisitor<Condition>, so a Condition comes
        // back.
        ConditionProjectionReplaceVisitor visitor = new ConditionProjectionReplaceVisitor(this::clearConditionByProjection);
        return condition.accept((ConditionVisitor<Condition>) visitor);
    }
}
