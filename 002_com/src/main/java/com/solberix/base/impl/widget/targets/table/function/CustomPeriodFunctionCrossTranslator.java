/*
 * Cross-widget version of the translator. Both widget paths copy the widget through
 * CrossWidgetBuilder with the selector's targets swapped in. The executor is wrapped so each Cross
 * it produces is passed to FilterSummaryCross along with the selector's indexes.
 */
package com.solberix.base.impl.widget.targets.table.function;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.api.cross.FilterSummaryCross;
import com.solberix.base.api.result.CrossWidgetResult;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.builder.CrossWidgetBuilder;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.utils.CommonUtils;

import java.util.List;

public class CustomPeriodFunctionCrossTranslator extends
        AbstractCustomPeriodFunctionTranslator<CrossWidget, CrossWidgetResult, Cross> {

    public CustomPeriodFunctionCrossTranslator(CrossWidget widget) {
        super(widget);
    }

    @Override
    protected CrossWidget translateEmpty(CrossWidget widget) {
        List<Target> targets = widget.getTargets();
        return new CrossWidgetBuilder(widget).setTargets(translateEmptyTargets(targets)).build();
    }

    @Override
    public CrossWidget translate(CrossWidget widget) {
        List<Target> targets = widget.getTargets();
        return new CrossWidgetBuilder(widget).setTargets(translateTargets(targets)).build();
    }

    @Override
    protected WidgetExecutor<CrossWidgetResult, Cross> translate(WidgetExecutor<CrossWidgetResult, Cross> executor) {
        // The indexes are read each time execute or getResult runs, not when the wrapper is built,
        // so translateWidget must already have filled the selector.
        return new WidgetExecutor<CrossWidgetResult, Cross>() {
            @Override
            public Cross execute() {
                Cross execute = executor.execute();
                // The Integer list is turned into an array and converted by
                // CommonUtils.toPrimitive before FilterSummaryCross receives it.
                return new FilterSummaryCross(execute, CommonUtils.toPrimitive(targetSelector.getIndexes()
                .toArray(new Integer[]{})));
            }

            @Override
            public CrossWidgetResult getResult() {
                CrossWidgetResult crossWidgetResult = executor.getResult();
                Cross cross = crossWidgetResult.getCross();
                FilterSummaryCross filterSummaryCross = new FilterSummaryCross(cross, CommonUtils.toPrimitive(targetSelector
                .getIndexes().toArray(new Integer[]{})));
                // The result is rebuilt around the wrapped cross, carrying over the widget
                // property and container from the original result.
                return new CrossWidgetResult(filterSummaryCross, crossWidgetResult.getWidgetProperty(), crossWidgetResult
                .getContainer());
            }

            @Override
            public BICriteria getCriteria() {
                // Criteria pass through unchanged.
                return executor.getCriteria();
            }
        };
    }
}
