/*
 * Translates a selector condition tree into base criterion conditions by double dispatch. A
 * CombinedCondition converts its children recursively with this same visitor, and SingleCondition
 * and FieldCondition are re-dispatched to the per-type overloads. Each leaf turns its dimension
 * into a filter projection through DimensionHelper.toDimensionFilterProjection, using the shared
 * selectorNode, findAlias and missGroup fields, and then calls the BaseRestrictions factory of the
 * same name. Top/bottom-N conditions become an exists subquery instead: the group dimensions are
 * projected and then paired with a window-function table built from baseTable and groups. The
 * constructor sets all state and no method writes it again, so one instance can convert a whole
 * tree.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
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
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.window.WindowFunctionConditionProcessor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 构建查询过滤的条件，TopN过滤条件需要转换成子查询table
 * 维度字段借助selectorNode转换成过滤用的字段
 */
public class SelectorToBaseConditionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {
    /**
     * selectorNode, findAlias and missGroup always travel together into
     * DimensionHelper.toDimensionFilterProjection, for leaf dimensions and for group dimensions
     * alike, so changing one changes every projection this visitor produces.
     */
    private SelectorNode selectorNode;
    private Function<Dimension, String> findAlias;
    private boolean missGroup;
    /**
     * Read only by the top/bottom-N path, in two places: it supplies the left-hand projections of
     * the exists subquery and the groups of the window table's criteria. A null list fails as soon
     * as a top/bottom-N condition is visited.
     */
    private List<Dimension> groups;
    /**
     * Read only by createWindowTableByTopNCondition, as the table of the criteria that the window
     * subquery is built from.
     */
    private Table baseTable;

    public SelectorToBaseConditionVisitor(SelectorNode selectorNode, Function<Dimension, String> findAlias, boolean missGroup, List<Dimension> groups, Table baseTable) {
        this.selectorNode = selectorNode;
        this.findAlias = findAlias;
        this.missGroup = missGroup;
        this.groups = groups;
        this.baseTable = baseTable;
    }

    /**
     * Each child is converted with this visitor, so nested combinations become nested base
     * conditions in the same order. A null or empty child list still reaches and/or, with an empty
     * list. For example, AND[in(a), between(b)] becomes and([in(a'), between(b')]).
     */
    @Override
    public Condition visit(CombinedCondition combinedCondition) {
        List<com.solberix.selector.api.condition.Condition> conditions = combinedCondition.getConditions();
        List<Condition> conditionList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditionList = conditions.stream().map(condition -> condition.accept(this)).collect(Collectors.toList());
        }
        return combinedCondition.isAnd() ? BaseRestrictions.and(conditionList) : BaseRestrictions.or(conditionList);
    }

    /**
     * The cast selects the accept overload for SingleConditionVisitor, so control reaches the
     * visit method for the concrete leaf type instead of looping back here.
     */
    @Override
    public Condition visit(SingleCondition condition) {
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    /**
     * The cast routes field conditions to the FieldConditionVisitor overloads, in the same way as
     * for single conditions.
     */
    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    /**
     * Every leaf from here on follows one pattern: convert the dimension with the three shared
     * fields, then wrap it with the matching BaseRestrictions factory, passing any values through
     * unchanged.
     */
    @Override
    public Condition visit(NullCondition condition) {
        return BaseRestrictions.isNull(DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup));
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        return BaseRestrictions.isNotNull(DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup));
    }

    @Override
    public Condition visit(StringNullCondition condition) {
        return BaseRestrictions.isStringNull(DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup));
    }

    @Override
    public Condition visit(StringNotNullCondition condition) {
        return BaseRestrictions.isStringNotNull(DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup));
    }

    @Override
    public Condition visit(InCondition condition) {
        return BaseRestrictions.in(DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup),
                condition.getValues());
    }

    @Override
    public Condition visit(NotInCondition condition) {
        return BaseRestrictions.notIn(DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup),
                condition.getValues());
    }

    /**
     * The selector comparator is mapped by ConditionHelper.toBaseComparator before the base
     * compare condition is built, and the value is passed through as is.
     */
    @Override
    public Condition visit(CompareCondition condition) {
        return BaseRestrictions.compare(
                DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup),
                ConditionHelper.toBaseComparator(condition.getComparator()),
                condition.getValue());
    }

    /**
     * It carries no value, only the dimension and the mapped comparator.
     */
    @Override
    public Condition visit(CompareAvgCondition condition) {
        return BaseRestrictions.compareAvg(
                DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup),
                ConditionHelper.toBaseComparator(condition.getComparator()));
    }

    /**
     * The bounds are passed as min, then max, exactly as the condition holds them. No ordering
     * check happens here.
     */
    @Override
    public Condition visit(BetweenCondition condition) {
        return BaseRestrictions.between(
                DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup),
                condition.getMinValue(),
                condition.getMaxValue());
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        return BaseRestrictions.notBetween(
                DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup),
                condition.getMinValue(),
                condition.getMaxValue());
    }

    @Override
    public Condition visit(TrueCondition condition) {
        return BaseRestrictions.isTrue(DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup));
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return BaseRestrictions.isFalse(DimensionHelper.toDimensionFilterProjection(condition.getDimension(), selectorNode, findAlias, missGroup));
    }

    /**
     * The result is exists(projections, table). With groups [region, city], the projections are
     * the two converted group dimensions in that order, and the table is the window subquery that
     * applies the N limit.
     */
    @Override
    public Condition visit(TopBottomNCondition condition) {
        List<Projection> projections = groups.stream().map(dimension -> DimensionHelper.toDimensionFilterProjection(dimension, selectorNode, findAlias, missGroup)).collect(Collectors.toList());
        Table table = createWindowTableByTopNCondition(condition);
        return BaseRestrictions.existsSubQuery(projections, table);
    }

    /**
     * Builds criteria over baseTable grouped by groups, has the engine turn them into a table, and
     * hands that table to WindowFunctionConditionProcessor together with the condition. The
     * processor's result becomes the subquery table.
     */
    private Table createWindowTableByTopNCondition(TopBottomNCondition condition) {
        DirectCriteria directCriteria = new DirectCriteriaBuilder().setTable(baseTable).setGroups(groups).build();
        // The cast assumes the engine returns a BaseCriteria. Any other Table type throws
        // ClassCastException.
        BaseCriteria baseCriteria = (BaseCriteria) DirectCoreServiceFactory.engine().toTable(directCriteria);
        // The processor gets the same dimension-to-projection conversion as the leaves, so
        // dimensions inside the window query resolve the same way as in the outer filter.
        WindowFunctionConditionProcessor processor = new WindowFunctionConditionProcessor(condition, new BaseCriteriaBuilder(baseCriteria), dimension -> DimensionHelper.toDimensionFilterProjection(dimension, selectorNode, findAlias, missGroup));
        return processor.process();
    }
}
