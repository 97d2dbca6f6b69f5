/*
 * Rewrites a summary widget whose targets use a CustomPeriodFunction, and wraps its executor to
 * match. translateWidget first checks through JudgeCustomPeriodFunctionWidgetVisitor and returns
 * the widget unchanged if nothing needs doing. Otherwise each target passes through a visitor that
 * appends to the shared TargetSelector, and the subclass rebuilds the widget from the selector's
 * list. translateExecutor later hands the selector's recorded indexes to the wrapped results, so
 * it relies on translateWidget having run first on the same instance.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.api.result.WidgetResult;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.DimensionType;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.table.function.CustomPeriodFunctionTranslator;
import com.solberix.base.impl.utils.JudgeCustomPeriodFunctionWidgetVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCustomPeriodFunctionTranslator<WIDGET extends AbstractSummaryWidget, RESULT extends WidgetResult, MODEL>
        implements CustomPeriodFunctionTranslator<WIDGET, RESULT, MODEL> {
    private WIDGET widget;
    /**
     * One selector per translator instance, filled by translateWidget and read by the executor
     * wrapper.
     */
    protected TargetSelector targetSelector = new TargetSelector();

    public AbstractCustomPeriodFunctionTranslator(WIDGET widget) {
        this.widget = widget;
    }


    @Override
    public WIDGET translateWidget() {
        if (noCustomPeriodFunction()) {
            return widget;
        }
        // A date dimension sends the targets through the empty-translation visitor instead of the
        // calculate-target visitor.
        if (hasDateDimension(widget)) {
            return translateEmpty(widget);
        } else {
            return translate(widget);
        }
    }

    protected abstract WIDGET translateEmpty(WIDGET widget);

    protected List<Target> translateEmptyTargets(List<Target> targets) {
        targets.forEach(target -> {
            Void aVoid = target.accept(new EmptyCalculateTargetTranslateVisitor(targetSelector));
        });
        // Returns the selector's own list, which holds every target appended so far by this
        // translator.
        return targetSelector.getTargets();
    }

    private boolean hasDateDimension(WIDGET widget) {
        List<Dimension> dimensions = widget.getDimensions();
        if (CollectionUtils.isNotEmpty(dimensions)) {
            // dimension type 2 marks a date dimension
            return dimensions.stream()
                    .anyMatch(
                            dimension -> CompareUtils.isEqual(Integer.valueOf(dimension.getDimensionType()),
                                    Integer.valueOf(DimensionType.DATE))
                    );
        } else {
            return false;
        }
    }

    protected abstract WIDGET translate(WIDGET widget);

    protected boolean noCustomPeriodFunction() {
        return !widget.accept(new JudgeCustomPeriodFunctionWidgetVisitor());
    }

    protected List<Target> translateTargets(List<Target> targets) {
        targets.forEach(target -> {
            Void aVoid = target.accept(new CalculateTargetTranslateVisitor(targets, targetSelector));
        });
        return targetSelector.getTargets();
    }

    @Override
    public WidgetExecutor<RESULT, MODEL> translateExecutor(WidgetExecutor<RESULT, MODEL> executor) {
        if (noCustomPeriodFunction()) {
            return executor;
        }
        // The check is repeated so the executor is returned as is whenever the widget was left
        // unchanged.
        return translate(executor);
    }

    protected abstract WidgetExecutor<RESULT, MODEL> translate(WidgetExecutor<RESULT, MODEL> executor);

    /**
     * Collects the rewritten targets in order and, for each used target, its position among the
     * used ones. Example: addTarget(A used), addTarget(B unused), addTarget(C used) gives targets
     * [A, B, C], indexes [0, 1] and usedNum 2.
     */
    static class TargetSelector {
        private List<Target> targets = new ArrayList<>();
        private int usedNum = 0;
        private List<Integer> indexes = new ArrayList<>();

        public void addTarget(Target target) {
            if (target.isUsed()) {
                indexes.add(usedNum);
                usedNum++;
            }
            targets.add(target);
        }

        public void addAllTarget(List<Target> partTargets) {
            for (Target target : partTargets) {
                if (target.isUsed()) {
                    indexes.add(usedNum);
                    usedNum++;
                }
                targets.add(target);
            }
        }

        /**
         * Counts a used target's slot without recording its index, so later indexes skip it: A
         * used, then this with X used, then C used gives indexes [0, 2].
         */
        public void addExpandGistTarget(Target target) {
            if (target.isUsed()) {
                usedNum++;
            }
            targets.add(target);
        }

        public List<Target> getTargets() {
            return targets;
        }

        public List<Integer> getIndexes() {
            return indexes;
        }


    }
}
