/*
 * Holds a string-selection parameter value: a widget type plus the selected value, set in the
 * constructor. Equality and hashing use both fields through AssistUtils, and accept routes the
 * instance to the string overload of the visitor.
 */
package com.solberix.dashboard.impl.widget.parameter;

import com.solberix.dashboard.api.widget.FineWidgetType;
import com.solberix.dashboard.impl.widget.filter.value.string.FineStringSelectedValue;
import com.fr.stable.AssistUtils;

public class FineStringParameterValue implements FineParameterValue {
    private FineWidgetType widgetType;

    private FineStringSelectedValue selectedValue;

    public FineStringParameterValue(FineWidgetType widgetType, FineStringSelectedValue selectedValue) {
        this.widgetType = widgetType;
        this.selectedValue = selectedValue;
    }

    @Override
    public FineWidgetType getWidgetType() {
        return widgetType;
    }

    public FineStringSelectedValue getSelectedValue() {
        return selectedValue;
    }

    @Override
    public<T> T accept(FineParameterValueVisitor<T>  visitor){
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FineStringParameterValue &&
                AssistUtils.equals(widgetType, ((FineStringParameterValue) o).widgetType) &&
                AssistUtils.equals(selectedValue, ((FineStringParameterValue) o).selectedValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(widgetType, selectedValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
