/*
 * Translates a tree of selector conditions into criterion conditions that an outer query evaluates
 * against the columns of an inner, grouped query. CombinedCondition recurses, SingleCondition and
 * FieldCondition dispatch by type, and each leaf resolves its dimension through the callback and
 * refers to the result only by alias and type. CompareAvgCondition and TopBottomNCondition also
 * build avg and rank window projections and append them to the shared windowsProjections list,
 * which the caller adds to the inner query. Those windows partition by the groups before the last
 * one.
 */
package com.solberix.selector.translator.window;

import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseExtendProjections;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.BaseWindows;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionAliasVisitor;
import com.solberix.api.criterion.projection.ProjectionDropAliasVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.helper.ConditionHelper;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.selector.impl.condition.BetweenCondition;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.CompareAvgCondition;
import com.solberix.selector.impl.condition.CompareCondition;
import com.solberix.selector.impl.condition.FalseCondition;
import com.solberix.selector.impl.condition.InCondition;
import com.solberix.selector.impl.condition.NotBetweenCondition;
import com.solberix.selector.impl.condition.NotInCondition;
import com.solberix.selector.impl.condition.NotNullCondition;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.condition.StringNotNullCondition;
import com.solberix.selector.impl.condition.StringNullCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.condition.TrueCondition;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.translator.helper.IndexCounter;
import com.solberix.utils.CollectionUtils;
import com.fr.third.guava.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ConditionByWindowFunctionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {

    /**
     * Resolves a dimension to the projection that represents it in the inner query; most callers
     * keep only its alias and type.
     */
    private Function<Dimension, Projection> callback;

    /**
     * Owned by the caller and possibly shared by several visitors; window projections, and the
     * aliased aggregates they read, are appended here for the caller to add to the inner query.
     */
    private List<Projection> windowsProjections;

    /**
     * The inner builder's projection list; getProjectionFromInneSelect searches it and appends
     * aggregates that are not yet selected.
     */
    private List<Projection> selectProjection;

    /**
     * Window conditions partition by the groups before the last one, and a non-aggregate
     * top/bottom condition orders by the last one.
     */
    private List<Group> groups;

    IndexCounter counter;

    /**
     * Projections and groups are read from the builder once, here, so later changes to the
     * builder's groups are not seen.
     */
    public ConditionByWindowFunctionVisitor(Function<Dimension, Projection> callback, List<Projection> windowsProjections, BaseCriteriaBuilder builder, IndexCounter counter) {
        this.callback = callback;
        this.windowsProjections = windowsProjections;
        this.selectProjection = builder.getProjections();
        this.groups = initGroup(builder);
        this.counter = counter;
    }

    /**
     * Without explicit groups, each select projection becomes a group in select order, so
     * projections [region, city, sales] give partitions [region, city].
     */
    private List<Group> initGroup(BaseCriteriaBuilder builder) {
        if (builder.getGroups() == null) {
            return builder.getProjections().stream().map(projection -> BaseRestrictions.groupBy(projection)).collect(Collectors.toList());
        }
        return builder.getGroups();
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        List<com.solberix.selector.api.condition.Condition> conditions = condition.getConditions();
        List<Condition> conditionList = new ArrayList<>();
        // A null or empty list yields and/or over no conditions; otherwise each child is
        // translated by this same visitor, so window projections from nested conditions land in
        // the same shared list.
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditionList = conditions.stream().map(singleFilter -> singleFilter.accept(this)).collect(Collectors.toList());
        }
        return condition.isAnd() ? BaseRestrictions.and(conditionList) : BaseRestrictions.or(conditionList);
    }

    @Override
    public Condition visit(SingleCondition condition) {
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        return BaseRestrictions.isNull(getProjection(condition.getDimension()));
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        return BaseRestrictions.isNotNull(getProjection(condition.getDimension()));
    }

    @Override
    public Condition visit(StringNullCondition condition) {
        return BaseRestrictions.isStringNull(getProjection(condition.getDimension()));
    }

    @Override
    public Condition visit(StringNotNullCondition condition) {
        return BaseRestrictions.isStringNotNull(getProjection(condition.getDimension()));
    }

    @Override
    public Condition visit(InCondition condition) {
        return BaseRestrictions.in(getProjection(condition.getDimension()), condition.getValues());
    }

    @Override
    public Condition visit(NotInCondition condition) {
        return BaseRestrictions.notIn(getProjection(condition.getDimension()), condition.getValues());
    }

    @Override
    public Condition visit(CompareCondition condition) {
        return BaseRestrictions.compare(getProjection(condition.getDimension()), ConditionHelper.toBaseComparator(condition.getComparator()), condition.getValue());
    }

    /**
     * @param condition 待解析Filter
     * @return filter
     */
    @Override
    public Condition visit(CompareAvgCondition condition) {
        // Partition by the groups before the last, e.g. groups [region, city] give partitions
        // [region], so each row is compared with the average within its region. Each group
        // projection must be a DisaggregateProjection or the cast fails.
        List<DisaggregateProjection> partitions = groups.stream().filter(group -> groups.indexOf(group) != groups.size() - 1)
                .map(group -> ((DisaggregateProjection) group.getProjection())).collect(Collectors.toList());
        // The aggregate gets a fresh generated alias so the outer query can name both it and its
        // average as plain columns.
        Projection aggProjection = setAliasProjection(callback.apply(condition.getDimension()));
        Projection windowProjection = BaseExtendProjections.window(BaseWindows.avg(aggProjection), partitions, null, null, aggProjection.getType(), WindowAliasGenerator.generateField());
        // The aggregate is added too, because the outer comparison refers to it by alias.
        windowsProjections.add(aggProjection);
        windowsProjections.add(windowProjection);
        // E.g. sales above average becomes A > B, where B is avg(A) partitioned by region.
        return BaseRestrictions.compare(BaseProjections.field(aggProjection.getAlias(), aggProjection.getType()), ConditionHelper.toBaseComparator(condition.getComparator()), BaseProjections.field(windowProjection.getAlias(), windowProjection.getType()));
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        return BaseRestrictions.between(getProjection(condition.getDimension()), condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        return BaseRestrictions.notBetween(getProjection(condition.getDimension()), condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public Condition visit(TrueCondition condition) {
        return BaseRestrictions.isTrue(getProjection(condition.getDimension()));
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return BaseRestrictions.isFalse(getProjection(condition.getDimension()));
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        List<DisaggregateProjection> partitions = new ArrayList<>();
        // A global condition ranks over the whole result with no partition; otherwise the ranking
        // restarts within each combination of the groups before the last.
        if (!condition.isGlobal()) {
            partitions = groups.stream().filter(group -> groups.indexOf(group) != groups.size() - 1)
                    .map(group -> ((DisaggregateProjection) group.getProjection())).collect(Collectors.toList());
        }
        Projection orderByProjection;
        // The non-aggregate branch orders by the last group, so it needs at least one group.
        if (DimensionHelper.isAgg(condition.getDimension())) {
            //对于聚合类条件，排序目标仍然为分组内
            orderByProjection = callback.apply(condition.getDimension());
        } else {
            //对于分组后条件，排序目标为最后一个分组
            orderByProjection = groups.get(groups.size() - 1).getProjection();
        }
        // Top N orders descending and bottom N ascending, so in both cases the wanted rows get the
        // lowest ranks.
        OrderType orderType = condition.isTop() ? OrderType.DESC : OrderType.ASC;
        Order order = BaseRestrictions.orderBy(orderByProjection, orderType);
        Projection rankProjection = BaseExtendProjections.window(BaseWindows.rank(), partitions, Lists.newArrayList(order), null, orderByProjection.getType(), WindowAliasGenerator.generateField());
        windowsProjections.add(rankProjection);
        // E.g. top 3 with groups [region, city] keeps rows whose rank within their region is at
        // most 3.
        return BaseRestrictions.compare(BaseProjections.field(rankProjection.getAlias(), rankProjection.getType()), Comparator.LESS_OR_EQUALS, condition.getN());
    }

    /**
     * Most dimension kinds become a field reference to the callback projection's alias and type,
     * so the outer condition reads the column already computed by the inner query.
     */
    private Projection getProjection(Dimension dimension) {
        return dimension.accept(new DimensionVisitor<Projection>() {

            @Override
            public Projection visit(FieldDimension dimension) {
                Projection projection = callback.apply(dimension);
                return BaseProjections.field(projection.getAlias(), projection.getType());
            }

            @Override
            public Projection visit(ConstantDimension dimension) {
                Projection projection = callback.apply(dimension);
                return BaseProjections.field(projection.getAlias(), projection.getType());
            }

            @Override
            public Projection visit(FixedDimension dimension) {
                Projection projection = callback.apply(dimension);
                return BaseProjections.field(projection.getAlias(), projection.getType());
            }

            @Override
            public Projection visit(FormulaDimension dimension) {
                // Each formula parameter is resolved by this same visitor into a column reference,
                // and the formula is calculated over those columns; every resolved parameter must
                // be a DisaggregateProjection.
                if (dimension.isAggregate()) {
                    Map<String, Dimension> dimensionMap = dimension.getParas();
                    Map<String, DisaggregateProjection> projectionMap = dimensionMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> (DisaggregateProjection) entry.getValue().accept(this)));
                    return BaseProjections.calculate(dimension.getFormula(), projectionMap, dimension.getType());
                }
                Projection projection = callback.apply(dimension);
                return BaseProjections.field(projection.getAlias(), projection.getType());
            }

            @Override
            public Projection visit(CaseWhenDimension dimension) {
                Projection projection = callback.apply(dimension);
                return BaseProjections.field(projection.getAlias(), projection.getType());
            }

            @Override
            public Projection visit(FunctionFieldDimension dimension) {
                Projection projection = callback.apply(dimension);
                return BaseProjections.field(projection.getAlias(), projection.getType());
            }

            @Override
            public Projection visit(AggDimension agg) {
                // A FORMULA_AGG aggregate is resolved through its inner dimension instead of the
                // callback.
                if (agg.getFunction() == FixedAggregateFunction.FORMULA_AGG) {
                    return agg.getDimension().accept(this);
                }
                Projection projection = getProjectionFromInneSelect(callback.apply(agg));
                return BaseProjections.field(projection.getAlias(), projection.getType());
            }
        });
    }


    /**
     * Matches by alias-free form, so the same aggregate under another alias is reused rather than
     * selected twice; the first match wins, and otherwise the projection is aliased with a
     * generated name and appended to the select list.
     */
    private Projection getProjectionFromInneSelect(Projection projection) {
        ProjectionDropAliasVisitor dropALiasVisit = new ProjectionDropAliasVisitor();
        Projection dropAliasProjection = projection.accept(dropALiasVisit);
        Optional<Projection> projectionOptional = selectProjection.stream().filter(value -> value.accept(dropALiasVisit).equals(dropAliasProjection)).findFirst();
        if (projectionOptional.isPresent()) {
            return projectionOptional.get();
        }
        Projection aliasAddNewProjection = setAliasProjection(projection);
        selectProjection.add(aliasAddNewProjection);
        return aliasAddNewProjection;
    }


    /**
     * Each alias the visitor assigns comes from WindowAliasGenerator.generateField().
     */
    private Projection setAliasProjection(Projection projection) {
        ProjectionAliasVisitor aliasVisitor = new ProjectionAliasVisitor(() -> WindowAliasGenerator.generateField());
        return projection.accept(aliasVisitor);
    }
}
