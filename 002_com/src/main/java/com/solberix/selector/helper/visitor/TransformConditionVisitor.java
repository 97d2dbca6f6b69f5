/*
 * Converts base criterion condition trees back into selector conditions, working in the opposite
 * direction to SelectorToBaseConditionVisitor. Combined conditions recurse with this same visitor
 * and keep their AND/OR flag. SingleCondition and FieldCondition are re-dispatched to the per-type
 * overloads. Each leaf turns its projection into a Dimension through
 * DimensionHelper.fromProjection, always with null as the second argument, and rebuilds the
 * matching BaseDimRestrictions condition. Comparators go through ConditionHelper.fromComparator.
 * The class holds no fields, so one instance can be reused across trees.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.helper.ConditionHelper;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TransformConditionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {

    /**
     * Children are converted in order with this visitor. A null or empty child list still produces
     * and/or, with an empty list. For example, OR[isNull(p), in(q,[1,2])] becomes or([isNull(p'),
     * in(q',[1,2])]).
     */
    @Override
    public Condition visit(CombinedCondition combinedCondition) {
        List<com.solberix.api.criterion.condition.Condition> conditions = combinedCondition.getConditions();
        List<Condition> conditionList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditionList = conditions.stream().map(condition -> condition.accept(this)).collect(Collectors.toList());
        }
        return combinedCondition.isAnd() ? BaseDimRestrictions.and(conditionList) : BaseDimRestrictions.or(conditionList);
    }

    /**
     * The cast selects the base SingleConditionVisitor accept overload, so the concrete leaf's
     * visit method runs.
     */
    @Override
    public Condition visit(SingleCondition condition) {
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    /**
     * Field conditions are routed the same way, through the FieldConditionVisitor overloads.
     */
    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    /**
     * Every leaf below follows one pattern: the projection becomes a dimension with null as the
     * second argument, and values, bounds or flags are copied unchanged into the matching
     * BaseDimRestrictions factory.
     */
    @Override
    public Condition visit(NullCondition condition) {
        return BaseDimRestrictions.isNull(DimensionHelper.fromProjection(condition.getProjection(), null));
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        return BaseDimRestrictions.isNotNull(DimensionHelper.fromProjection(condition.getProjection(), null));
    }

    /**
     * The values collection is passed as is. Whatever the base condition holds, including an empty
     * collection, reaches the selector condition.
     */
    @Override
    public Condition visit(InCondition condition) {
        return BaseDimRestrictions.in(DimensionHelper.fromProjection(condition.getProjection(), null),
                condition.getValues());
    }

    @Override
    public Condition visit(NotInCondition condition) {
        return BaseDimRestrictions.notIn(DimensionHelper.fromProjection(condition.getProjection(), null),
                condition.getValues());
    }

    /**
     * The base comparator is mapped back by ConditionHelper.fromComparator, which is the reverse
     * direction of toBaseComparator in the other visitor.
     */
    @Override
    public Condition visit(CompareCondition condition) {
        return BaseDimRestrictions.compare(
                DimensionHelper.fromProjection(condition.getProjection(), null),
                ConditionHelper.fromComparator(condition.getComparator()),
                condition.getValue()
        );
    }

    /**
     * It carries only the dimension and the mapped comparator, with no value.
     */
    @Override
    public Condition visit(CompareAvgCondition condition) {
        return BaseDimRestrictions.compareAvg(
                DimensionHelper.fromProjection(condition.getProjection(), null),
                ConditionHelper.fromComparator(condition.getComparator())
        );
    }

    /**
     * The bounds are copied min first, then max, with no ordering check.
     */
    @Override
    public Condition visit(BetweenCondition condition) {
        return BaseDimRestrictions.between(
                DimensionHelper.fromProjection(condition.getProjection(), null),
                condition.getMinValue(),
                condition.getMaxValue()
        );
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        return BaseDimRestrictions.notBetween(
                DimensionHelper.fromProjection(condition.getProjection(), null),
                condition.getMinValue(),
                condition.getMaxValue()
        );
    }

    @Override
    public Condition visit(TrueCondition condition) {
        return BaseDimRestrictions.isTrue(DimensionHelper.fromProjection(condition.getProjection(), null));
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return BaseDimRestrictions.isFalse(DimensionHelper.fromProjection(condition.getProjection(), null));
    }

    /**
     * N and the top flag are copied from the base condition. The fourth argument is always true
     * here, whatever the source condition holds.
     */
    @Override
    public Condition visit(TopBottomNCondition condition) {
        return BaseDimRestrictions.topOrBottomN(
                DimensionHelper.fromProjection(condition.getProjection(), null),
                condition.getN(),
                condition.isTop(),
                true);
    }
}
