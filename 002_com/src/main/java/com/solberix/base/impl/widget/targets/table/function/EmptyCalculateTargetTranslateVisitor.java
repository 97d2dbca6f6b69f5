/*
 * Visits a calculate target and passes its table calculation function to
 * EmptyCustomTableCalFunctionParseVisitor, which registers a placeholder with the shared selector
 * instead of building comparison targets.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunction;

public class EmptyCalculateTargetTranslateVisitor extends AbstractCalculateTargetTranslateVisitor {

    public EmptyCalculateTargetTranslateVisitor(AbstractCustomPeriodFunctionTranslator.TargetSelector selector) {
        super(selector);
    }

    @Override
    public Void visit(CalculateTarget calculateTarget) {
        selectTarget(calculateTarget, selector);
        return null;
    }

    /**
     * Called with the inherited selector, so the placeholder lands in the same selector this
     * visitor was built with.
     */
    private void selectTarget(CalculateTarget calculateTarget, AbstractCustomPeriodFunctionTranslator.TargetSelector selector) {
        WidgetTableCalFunction function = getFunction(calculateTarget);
        function.accept(new EmptyCustomTableCalFunctionParseVisitor(calculateTarget, selector));
    }

    private WidgetTableCalFunction getFunction(CalculateTarget calculateTarget) {
        return calculateTarget.getFunction();
    }
}
