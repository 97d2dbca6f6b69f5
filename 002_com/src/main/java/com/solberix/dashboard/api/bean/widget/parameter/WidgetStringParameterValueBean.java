/*
 * A parameter value holding a selected string value, with the type and parameter type stored as
 * set. Unlike the id and URL beans, its type is a field, so one class serves several type codes;
 * WidgetParameterValueBeanTypeIdResolver reads 32, 37 and 59 back into this class. equals,
 * hashCode and toString cover all three fields.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

import com.solberix.dashboard.api.bean.widget.control.string.StringSelectedValue;
import com.fr.stable.AssistUtils;

public class WidgetStringParameterValueBean implements WidgetParameterValueBean {
    /**
     * Written out through getType as the Jackson type id, so it must hold one of the codes the
     * resolver accepts for this class, or the bean will not read back as this class.
     */
    private int type;
    private int parameterType;
    private StringSelectedValue value;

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

    public StringSelectedValue getValue() {
        return value;
    }

    public void setValue(StringSelectedValue value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetStringParameterValueBean &&
                AssistUtils.equals(type, ((WidgetStringParameterValueBean) o).type) &&
                AssistUtils.equals(parameterType, ((WidgetStringParameterValueBean) o).parameterType) &&
                AssistUtils.equals(value, ((WidgetStringParameterValueBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, parameterType, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
