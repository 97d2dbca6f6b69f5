/*
 * Answers whether a group or cross widget has any target computed with a CustomPeriodFunction.
 * Only a CalculateTarget whose function is CustomPeriodFunction counts; every other target or
 * function answers false, and detail widgets are rejected with an exception.
 * AbstractCustomPeriodFunctionTranslator uses the answer to decide whether a widget and its
 * executor need translating at all.
 */
package com.solberix.base.impl.utils;

import com.solberix.base.api.widget.AbstractComponentWidget;
import com.solberix.base.api.widget.ComponentWidgetVisitor;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.TargetVisitor;
import com.solberix.base.api.widget.targets.table.function.AccumulateFunction;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunction;
import com.solberix.base.api.widget.targets.table.function.DimensionPercentFunction;
import com.solberix.base.api.widget.targets.table.function.LastEndFunction;
import com.solberix.base.api.widget.targets.table.function.MOMFunction;
import com.solberix.base.api.widget.targets.table.function.RadioFunction;
import com.solberix.base.api.widget.targets.table.function.RankFunction;
import com.solberix.base.api.widget.targets.table.function.TotalFunction;
import com.solberix.base.api.widget.targets.table.function.WidgetTableCalFunctionVisitor;
import com.solberix.base.api.widget.targets.table.function.YOYFunction;
import com.solberix.utils.CollectionUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JudgeCustomPeriodFunctionWidgetVisitor implements ComponentWidgetVisitor<Boolean> {
    @Override
    public Boolean visit(GroupWidget groupWidget) {
        return judge(groupWidget);
    }

    /**
     * Shared by both supported widget kinds; whatever the parameter name says, any
     * AbstractComponentWidget is accepted.
     */
    @NotNull
    private Boolean judge(AbstractComponentWidget groupWidget) {
        List<Target> targets = groupWidget.getTargets();
        // Null or empty targets give false without visiting anything; otherwise anyMatch stops at
        // the first hit. Example: [CommonTarget, CalculateTarget with YOYFunction, CalculateTarget
        // with CustomPeriodFunction] yields false, false, true, so the result is true.
        return CollectionUtils.isNotEmpty(targets)
                && targets.stream()
                .anyMatch(target -> target.accept(judgeTargetVisitor()));
    }

    @NotNull
    private TargetVisitor<Boolean> judgeTargetVisitor() {
        // Stateless visitor, rebuilt for each target by the anyMatch lambda; only the
        // CalculateTarget branch can answer true.
        return new TargetVisitor<Boolean>() {
            @Override
            public Boolean visit(CommonTarget commonTarget) {
                return false;
            }

            @Override
            public Boolean visit(CalculateTarget calculateTarget) {
                // getFunction() must not be null here, or the dispatch throws
                // NullPointerException. The inner visitor separates the one function kind of
                // interest from the eight others.
                return calculateTarget.getFunction().accept(new WidgetTableCalFunctionVisitor<Boolean>() {
                    @Override
                    public Boolean visit(LastEndFunction function) {
                        return false;
                    }

                    @Override
                    public Boolean visit(MOMFunction function) {
                        return false;
                    }

                    @Override
                    public Boolean visit(RadioFunction function) {
                        return false;
                    }

                    @Override
                    public Boolean visit(RankFunction function) {
                        return false;
                    }

                    @Override
                    public Boolean visit(TotalFunction function) {
                        return false;
                    }

                    @Override
                    public Boolean visit(AccumulateFunction function) {
                        return false;
                    }

                    @Override
                    public Boolean visit(YOYFunction function) {
                        return false;
                    }

                    @Override
                    public Boolean visit(DimensionPercentFunction function) {
                        return false;
                    }

                    @Override
                    public Boolean visit(CustomPeriodFunction function) {
                        // The single case that marks the widget as needing translation.
                        return true;
                    }
                });
            }

            @Override
            public Boolean visit(CountTarget countTarget) {
                return false;
            }

            @Override
            public Boolean visit(FormulaTarget formulaTarget) {
                return false;
            }
        };
    }

    @Override
    public Boolean visit(CrossWidget crossWidget) {
        // Cross widgets go through the same check on their target list as group widgets.
        return judge(crossWidget);
    }

    @Override
    public Boolean visit(DetailWidget detailWidget) {
        // Detail widgets get no answer: the call always throws, naming the widget id, so callers
        // must not pass one.
        throw new UnsupportedOperationException("DetailWidget unsupport CustomPeriodFunction, widget id is " +
                detailWidget.getWidgetId());
    }
}
