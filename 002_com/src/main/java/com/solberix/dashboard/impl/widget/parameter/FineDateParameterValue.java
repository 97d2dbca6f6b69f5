/*
 * Holds a single-date parameter value: a widget type, a date grouping and one date value, set in
 * the constructor and read back through getters or visitor dispatch. Equality and hashing cover
 * all three fields.
 */
package com.solberix.dashboard.impl.widget.parameter;

import com.solberix.dashboard.api.widget.FineWidgetType;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValue;
import com.fr.stable.AssistUtils;

public class FineDateParameterValue implements FineParameterValue {

    private FineWidgetType widgetType;
    private FineParameterDateGroup dateGroup;
    private FineDateValue dateValue;

    public FineDateParameterValue(FineWidgetType widgetType, FineParameterDateGroup dateGroup, FineDateValue dateValue) {
        this.widgetType = widgetType;
        this.dateGroup = dateGroup;
        this.dateValue = dateValue;
    }

    @Override
    public FineWidgetType getWidgetType() {
        return widgetType;
    }

    public FineParameterDateGroup getDateGroup() {
        return dateGroup;
    }

    public FineDateValue getDateValue() {
        return dateValue;
    }

    @Override
    public<T> T accept(FineParameterValueVisitor<T>  visitor){
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check means a FineDateIntervalParameterValue never equals a
        // FineDateParameterValue, even when widget type and grouping match.
        return o instanceof FineDateParameterValue &&
                AssistUtils.equals(widgetType, ((FineDateParameterValue) o).widgetType) &&
                AssistUtils.equals(dateGroup, ((FineDateParameterValue) o).dateGroup) &&
                AssistUtils.equals(dateValue, ((FineDateParameterValue) o).dateValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(widgetType, dateGroup, dateValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
