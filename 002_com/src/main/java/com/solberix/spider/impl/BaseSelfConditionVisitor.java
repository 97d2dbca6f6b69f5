/*
 * Identity visitor over conditions: every single-condition and field-condition visit returns its
 * argument unchanged. A field condition is dispatched again so that its concrete type reaches its
 * own visit method here. A subclass can override only the visits for the condition kinds it wants
 * to rewrite or replace, and inherit pass-through for all the others.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.impl.criterion.condition.BetweenCondition;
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

/**
 * Visitor that returns every condition unchanged.
 */
public class BaseSelfConditionVisitor implements SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {


    /**
     * This class implements both visitor interfaces, so the cast makes the field condition accept
     * this object as a FieldConditionVisitor and call back into one of the typed visits below.
     */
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

    /**
     * True and false conditions come back as the same instances, so a caller can compare by
     * identity to see that nothing was rewritten.
     */
    @Override
    public Condition visit(TrueCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return condition;
    }

    /**
     * TopBottomNCondition is passed through unchanged, like every other kind here.
     */
    @Override
    public Condition visit(TopBottomNCondition condition) {
        return condition;
    }
}
