/*
 * Function visitor bound to one CalculateTarget and the translator's TargetSelector. For every
 * table function kind except CustomPeriodFunction it keeps the target as it is by appending it
 * through addTarget, which also records an index if the target is used. CustomPeriodFunction is
 * the one function not handled here, so concrete subclasses must decide what to append in its
 * place.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.table.function.AccumulateFunction;
import com.solberix.base.api.widget.targets.table.function.DimensionPercentFunction;
import com.solberix.base.api.widget.targets.table.function.LastEndFunction;
import com.solberix.base.api.widget.targets.table.function.MOMFunction;
import com.solberix.base.api.widget.targets.table.function.RadioFunction;
import com.solberix.base.api.widget.targets.table.function.RankFunction;
import com.solberix.base.api.widget.targets.table.function.TotalFunction;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunctionVisitor;
import com.solberix.base.api.widget.targets.table.function.YOYFunction;

public abstract class AbstractCustomTableCalFunctionParseVisitor implements WidgetTableCalFunctionVisitor<Void> {
    protected CalculateTarget calculateTarget;
    protected AbstractCustomPeriodFunctionTranslator.TargetSelector selector;

    /**
     * Package-private, so subclasses live in this package; both fields are protected for their
     * use.
     */
    AbstractCustomTableCalFunctionParseVisitor(CalculateTarget calculateTarget,
                                                      AbstractCustomPeriodFunctionTranslator.TargetSelector selector) {
        this.calculateTarget = calculateTarget;
        this.selector = selector;
    }

    @Override
    public Void visit(LastEndFunction function) {
        // A used target appended here takes the next index; an unused one stays in the target list
        // but gets no index.
        selector.addTarget(calculateTarget);
        return null;
    }

    /**
     * Each further function below follows the same append-unchanged rule.
     */
    @Override
    public Void visit(MOMFunction function) {
        selector.addTarget(calculateTarget);
        return null;
    }

    @Override
    public Void visit(RadioFunction function) {
        selector.addTarget(calculateTarget);
        return null;
    }

    @Override
    public Void visit(RankFunction function) {
        selector.addTarget(calculateTarget);
        return null;
    }

    @Override
    public Void visit(TotalFunction function) {
        selector.addTarget(calculateTarget);
        return null;
    }

    @Override
    public Void visit(AccumulateFunction function) {
        selector.addTarget(calculateTarget);
        return null;
    }

    @Override
    public Void visit(YOYFunction function) {
        selector.addTarget(calculateTarget);
        return null;
    }

    @Override
    public Void visit(DimensionPercentFunction function) {
        selector.addTarget(calculateTarget);
        return null;
    }

}
