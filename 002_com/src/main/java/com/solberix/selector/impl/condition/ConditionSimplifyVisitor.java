/*
 * Walks a condition tree and collapses an OR group to a TrueCondition as soon as one of its
 * children simplifies to a TrueCondition. Combined conditions are rebuilt from their simplified
 * children with the original operator. Single and field conditions are dispatched down to
 * type-specific visits, and each of those leaf visits returns its input unchanged. The only
 * rewrite therefore happens inside combined conditions.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;

import java.util.ArrayList;
import java.util.List;

public class ConditionSimplifyVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {

    /**
     * 访问组合条件
     *
     * @param condition 合并条件
     * @return 返回一个结果
     */
    @Override
    public Condition visit(CombinedCondition condition) {
        List<Condition> conditions = condition.getConditions();
        List<Condition> simplifiedConditions = new ArrayList<Condition>();
        // Children are simplified in order, so nested groups are reduced before their parent
        // checks them.
        for (Condition subCondition : conditions) {
            Condition accept = subCondition.accept(this);
            // Under OR, a true child makes the whole group true, so that child is returned and the
            // remaining children are never visited; e.g. OR(a, TRUE, b) becomes TRUE. Under AND, a
            // true child is kept, so AND(a, TRUE) stays AND(a, TRUE).
            if (accept instanceof TrueCondition && condition.isOr()) {
                return accept;
            } else {
                simplifiedConditions.add(accept);
            }
        }
        // A new CombinedCondition is built even when nothing changed; an empty child list yields
        // an empty group with the same operator.
        return new CombinedCondition(simplifiedConditions, condition.getOperator());
    }

    /**
     * 访问单体条件
     *
     * @param condition 单体条件
     * @return 返回一个结果
     */
    @Override
    public Condition visit(SingleCondition condition) {
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    /**
     * 访问属性条件
     *
     * @param condition 属性条件
     * @return 返回一个结果
     */
    @Override
    public Condition visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Condition>) this);
    }

    /**
     * Each leaf kind from here down is returned as the same instance, so leaves are shared between
     * the input and output trees.
     */
    @Override
    public Condition visit(NullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(StringNullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(StringNotNullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(InCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NotInCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(CompareCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        return condition;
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
}
