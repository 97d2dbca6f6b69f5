/*
 * Formats a summary widget's measure value through FineDataTransformUtils.getFormatTargetValue,
 * using the held target and widget. Both can be replaced through setters, and the change affects
 * every later call on the same instance.
 */
package com.solberix.dashboard.impl.transform.strategy;

import com.solberix.common.impl.transform.strategy.AbstractDataTransformStrategy;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.transform.FineDataTransformUtils;

public class SummaryWidgetTargetStrategy extends AbstractDataTransformStrategy {

    private FineTarget target;
    private AbstractTableWidget widget;

    SummaryWidgetTargetStrategy(FineTarget target, AbstractTableWidget widget) {
        this.target = target;
        this.widget = widget;
    }

    @Override
    public String getFormattedDataString(Object data) {
        // Anything that is not a Number, including null, becomes an empty string, so the cast
        // below cannot fail. For example, a String cell "12" yields "" rather than a formatted 12.
        if (!(data instanceof Number)) {
            return "";
        }
        return FineDataTransformUtils.getFormatTargetValue((Number) data, target, widget);
    }

    public FineTarget getTarget() {
        return target;
    }

    public void setTarget(FineTarget target) {
        this.target = target;
    }

    public AbstractTableWidget getWidget() {
        return widget;
    }

    public void setWidget(AbstractTableWidget widget) {
        this.widget = widget;
    }
}
