/*
 * Holds a date-range parameter value made of a widget type, a date grouping, and start and end
 * date values, all set only in the constructor. Callers read it through the getters or through
 * accept, which passes it to the visitor. Equality and hashing both use all four fields through
 * AssistUtils, so two intervals match only when widget type, grouping, start and end all match.
 */
package com.solberix.dashboard.impl.widget.parameter;

import com.solberix.dashboard.api.widget.FineWidgetType;
import com.solberix.dashboard.impl.widget.filter.value.date.FineDateValue;
import com.fr.stable.AssistUtils;

public class FineDateIntervalParameterValue implements FineParameterValue {
    private FineWidgetType widgetType;
    private FineParameterDateGroup dateGroup;
    private FineDateValue start;
    private FineDateValue end;

    public FineDateIntervalParameterValue(FineWidgetType widgetType, FineParameterDateGroup dateGroup, FineDateValue start, FineDateValue end) {
        this.widgetType = widgetType;
        this.dateGroup = dateGroup;
        this.start = start;
        this.end = end;
    }

    @Override
    public FineWidgetType getWidgetType() {
        return widgetType;
    }

    public FineParameterDateGroup getDateGroup() {
        return dateGroup;
    }

    public FineDateValue getStart() {
        return start;
    }

    public FineDateValue getEnd() {
        return end;
    }

    @Override
    public<T> T accept(FineParameterValueVisitor<T>  visitor){
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FineDateIntervalParameterValue &&
                AssistUtils.equals(widgetType, ((FineDateIntervalParameterValue) o).widgetType) &&
                AssistUtils.equals(dateGroup, ((FineDateIntervalParameterValue) o).dateGroup) &&
                AssistUtils.equals(start, ((FineDateIntervalParameterValue) o).start) &&
                AssistUtils.equals(end, ((FineDateIntervalParameterValue) o).end);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(widgetType, dateGroup, start, end);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
