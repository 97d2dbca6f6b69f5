/*
 * A parameter value holding a single date wrapper, with type, parameter type and parameter group
 * codes. The type is stored, and WidgetParameterValueBeanTypeIdResolver maps ids 49, 50, 51, 52
 * and 61 back into this class, so a serialized bean round-trips only with one of those codes.
 * equals, hashCode and toString cover all four fields through AssistUtils.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class WidgetTimeParameterValueBean implements WidgetParameterValueBean {
    /**
     * For example, type 61 serializes as id "61", which the resolver turns back into this class;
     * type 48 would instead read back as WidgetTimeIntervalParameterValueBean.
     */
    private int type;
    private int parameterType;
    private int parameterGroup;
    private DateValueWrapperBean value;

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

    public DateValueWrapperBean getValue() {
        return value;
    }

    public void setValue(DateValueWrapperBean value) {
        this.value = value;
    }

    public int getParameterGroup() {
        return parameterGroup;
    }

    public void setParameterGroup(int parameterGroup) {
        this.parameterGroup = parameterGroup;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetTimeParameterValueBean &&
                AssistUtils.equals(type, ((WidgetTimeParameterValueBean) o).type) &&
                AssistUtils.equals(parameterType, ((WidgetTimeParameterValueBean) o).parameterType) &&
                AssistUtils.equals(parameterGroup, ((WidgetTimeParameterValueBean) o).parameterGroup) &&
                AssistUtils.equals(value, ((WidgetTimeParameterValueBean) o).value);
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
