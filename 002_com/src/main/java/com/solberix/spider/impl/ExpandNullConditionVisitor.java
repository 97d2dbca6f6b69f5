/*
 * Walks a condition tree and joins each negative or less-than condition in an OR with an is-null
 * check on the same projection, so rows with a null value also match. Combined conditions are
 * rebuilt from their visited children with the same operator. Single and field conditions are sent
 * back through the narrower visitor interfaces to reach the visit method for their concrete type.
 * All other condition kinds are returned unchanged.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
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
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 对否定类和小于类条件追加 "或为空" 的判断
 */
public class ExpandNullConditionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {
    @Override
    public Condition visit(CombinedCondition condition) {
        List<Condition> conditionList = condition.getConditions().stream().map(subCondition -> subCondition.accept(this)).collect(Collectors.toList());
        return new CombinedCondition(conditionList, condition.getOperator());
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // The cast picks the SingleConditionVisitor overload of accept; that overload calls back
        // into the concrete-type visit methods below.
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(NullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(InCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NotInCondition condition) {
        // Not-in is expanded for every value list, with no check of the comparator.
        return orIsNull(condition);
    }

    @Override
    public Condition visit(CompareCondition condition) {
        // Example: "value < 10" becomes "value < 10 OR value is null", while "value > 10" is
        // returned as is.
        return isNeedExpandNullComparator(condition.getComparator()) ? orIsNull(condition) : condition;
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        return isNeedExpandNullComparator(condition.getComparator()) ? orIsNull(condition) : condition;
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        // Not-between is expanded unconditionally, like not-in.
        return orIsNull(condition);
    }

    @Override
    public Condition visit(TrueCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        return condition;
    }

    private Condition orIsNull(FieldCondition condition) {
        // The new is-null check uses the same projection as the wrapped condition.
        return CombinedCondition.or(CollectionUtils.list(new Condition[]{condition, BaseRestrictions.isNull(condition.getProjection())}));
    }

    private boolean isNeedExpandNullComparator(Comparator comparator) {
        // Only the four negative text comparisons and the two less-than comparisons are expanded;
        // greater, equals and every other comparator fall to the default.
        switch (comparator) {
            case NOT_EQUALS:
            case NOT_CONTAINS:
            case NOT_END_WITH:
            case NOT_BEGIN_WITH:
            case LESS:
            case LESS_OR_EQUALS:
                return true;
            default:
                return false;
        }
    }
}
