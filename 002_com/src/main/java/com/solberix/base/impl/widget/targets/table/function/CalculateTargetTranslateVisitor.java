/*
 * Target visitor for the non-date path. A CalculateTarget is handed on by its function to
 * CustomTableCalFunctionParseVisitor, together with the widget's full target list and the shared
 * selector, while other target kinds fall to the parent's plain append.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunction;

import java.util.List;

public class CalculateTargetTranslateVisitor extends AbstractCalculateTargetTranslateVisitor {
    /**
     * The complete list being translated, the same one translateTargets iterates over.
     */
    private List<Target> targets;

    public CalculateTargetTranslateVisitor(List<Target> targets,
                                           AbstractCustomPeriodFunctionTranslator.TargetSelector selector) {
        super(selector);
        this.targets = targets;
    }

    @Override
    public Void visit(CalculateTarget calculateTarget) {
        selectTarget(calculateTarget, selector);
        return null;
    }

    private void selectTarget(CalculateTarget calculateTarget,
                              AbstractCustomPeriodFunctionTranslator.TargetSelector selector) {
        WidgetTableCalFunction function = getFunction(calculateTarget);
        // A fresh parse visitor per target; it writes into the selector rather than returning
        // anything.
        function.accept(new CustomTableCalFunctionParseVisitor(calculateTarget, targets, selector));
    }

    private WidgetTableCalFunction getFunction(CalculateTarget calculateTarget) {
        return calculateTarget.getFunction();
    }
}
