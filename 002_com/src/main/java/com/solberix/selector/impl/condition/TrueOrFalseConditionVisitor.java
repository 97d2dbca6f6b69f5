/*
 * Walks a condition tree and answers true only when it is built entirely from TrueCondition and
 * FalseCondition leaves. Every other leaf kind answers false, and a combined condition answers
 * true only if each child does. Generic single and field conditions are sent back through their
 * own accept, so the overload for the concrete class decides the answer.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;

import java.util.List;

public class TrueOrFalseConditionVisitor implements ConditionVisitor<Boolean>,
        SingleConditionVisitor<Boolean>, FieldConditionVisitor<Boolean> {
    /**
     * Stops at the first child that yields false, and an empty child list yields true. Children
     * are dispatched back into this visitor, so nested combinations recurse.
     */
    @Override
    public Boolean visit(CombinedCondition condition) {
        List<Condition> conditions = condition.getConditions();
        for (Condition subCondition : conditions) {
            if (!subCondition.accept(this)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The cast fixes which accept overload is chosen, because this object matches every visitor
     * interface the condition can accept.
     */
    @Override
    public Boolean visit(SingleCondition condition) {
        return condition.accept((SingleConditionVisitor<Boolean>) this);
    }

    @Override
    public Boolean visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<Boolean>)this);
    }

    /**
     * Each field-based leaf answers false, so a single one anywhere under a combined condition
     * makes the whole result false.
     */
    @Override
    public Boolean visit(NullCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(NotNullCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(StringNullCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(StringNotNullCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(InCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(NotInCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(CompareCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(CompareAvgCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(BetweenCondition condition) {
        return false;
    }

    @Override
    public Boolean visit(NotBetweenCondition condition) {
        return false;
    }

    /**
     * TrueCondition and FalseCondition are the only leaves answering true, so the result tells
     * whether the tree consists of these constants alone, not which value it evaluates to.
     */
    @Override
    public Boolean visit(TrueCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(FalseCondition condition) {
        return true;
    }

    @Override
    public Boolean visit(TopBottomNCondition condition) {
        return false;
    }
}
