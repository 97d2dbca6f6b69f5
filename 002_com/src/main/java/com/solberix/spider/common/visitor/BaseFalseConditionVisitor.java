/*
 * Gives false for every single-condition type and routes generic field conditions back into those
 * typed callbacks. A subclass overrides only the condition kinds it must recognise, and everything
 * else, including the true and false conditions, yields false. Because it implements both
 * SingleConditionVisitor and FieldConditionVisitor, one instance serves as the visitor for both
 * dispatch paths.
 */
package com.solberix.spider.common.visitor;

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

public class BaseFalseConditionVisitor implements SingleConditionVisitor<Boolean>, FieldConditionVisitor<Boolean> {
    @Override
    public Boolean visit(FieldCondition condition) {
        // The cast hands this object to accept as a FieldConditionVisitor, so the answer comes
        // from the condition's own dispatch rather than a fixed value here; any typed visit a
        // subclass overrides can therefore change what this entry point returns.
        return condition.accept((FieldConditionVisitor<Boolean>) this);
    }

    @Override
    public Boolean visit(NullCondition condition) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(NotNullCondition condition) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(InCondition condition) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(NotInCondition condition) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(CompareCondition condition) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(CompareAvgCondition condition) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(BetweenCondition condition) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(NotBetweenCondition condition) {
        return Boolean.FALSE;
    }

    /**
     * Even TrueCondition yields false here, so the result does not reflect the condition's own
     * truth. What true means is decided by whichever subclass overrides this method.
     */
    @Override
    public Boolean visit(TrueCondition condition) {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visit(FalseCondition condition) {
        return Boolean.FALSE;
    }

    /**
     * TopBottomNCondition also defaults to false, like every other typed visit in this class.
     */
    @Override
    public Boolean visit(TopBottomNCondition condition) {
        return Boolean.FALSE;
    }
}
