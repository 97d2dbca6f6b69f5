/*
 * Base target visitor that feeds a shared TargetSelector. Common, count and formula targets are
 * appended unchanged, and the handling of a CalculateTarget is left to subclasses.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.TargetVisitor;

public abstract class  AbstractCalculateTargetTranslateVisitor implements TargetVisitor<Void> {
    /**
     * Owned by the translator and shared by every visitor it creates, so targets accumulate across
     * visits.
     */
    protected AbstractCustomPeriodFunctionTranslator.TargetSelector selector;

    public AbstractCalculateTargetTranslateVisitor(AbstractCustomPeriodFunctionTranslator.TargetSelector selector) {
        this.selector = selector;
    }

    @Override
    public Void visit(CommonTarget commonTarget) {
        selector.addTarget(commonTarget);
        // Void visitor: the outcome lives in the selector, not in the return value.
        return null;
    }

    @Override
    public Void visit(CountTarget countTarget) {
        selector.addTarget(countTarget);
        return null;
    }

    @Override
    public Void visit(FormulaTarget formulaTarget) {
        selector.addTarget(formulaTarget);
        return null;
    }
}
