/*
 * A parameter value holding a date range, plus type, parameter type and parameter group codes. The
 * type is a stored field; WidgetParameterValueBeanTypeIdResolver reads ids 48 and 62 back into
 * this class, so getType must return one of those for a serialized bean to round-trip. All four
 * fields take part in equals, hashCode and toString.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;
import com.fr.stable.AssistUtils;

public class WidgetTimeIntervalParameterValueBean implements WidgetParameterValueBean {
    private int type;
    private int parameterType;
    /**
     * Group code shared with WidgetTimeParameterValueBean; the string, id and URL beans have no
     * such field.
     */
    private int parameterGroup;
    private DateRangeValueBean value;

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getParameterType() {
        return parameterType;
    }

    @Override
    public <T> T accept(WidgetParameterValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
    }

    public DateRangeValueBean getValue() {
        return value;
    }

    public void setValue(DateRangeValueBean value) {
        this.value = value;
    }

    public int getParameterGroup() {
        return parameterGroup;
    }

    public void setParameterGroup(int parameterGroup) {
        this.parameterGroup = parameterGroup;
    }

    /**
     * Two beans with the same range but a different parameterGroup compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetTimeIntervalParameterValueBean &&
                AssistUtils.equals(type, ((WidgetTimeIntervalParameterValueBean) o).type) &&
                AssistUtils.equals(parameterType, ((WidgetTimeIntervalParameterValueBean) o).parameterType) &&
                AssistUtils.equals(parameterGroup, ((WidgetTimeIntervalParameterValueBean) o).parameterGroup) &&
                AssistUtils.equals(value, ((WidgetTimeIntervalParameterValueBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, parameterType, parameterGroup, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
