/*
 * A parameter value holding a plain string value, with a parameter type. Its type is fixed at 97,
 * the id WidgetParameterValueBeanTypeIdResolver maps back to this class.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

import com.fr.stable.AssistUtils;

public class WidgetUrlParameterValueBean implements WidgetParameterValueBean {
    private String value;
    private int parameterType;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Discards its argument; getType returns 97 regardless.
     */
    public void setType(int type) {

    }

    @Override
    public int getType() {
        return 97;
    }

    @Override
    public int getParameterType() {
        return parameterType;
    }

    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
    }

    @Override
    public <T> T accept(WidgetParameterValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Equality covers parameterType and value, the same two fields hashCode combines; this class
     * has no toString override of its own.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetUrlParameterValueBean &&
                AssistUtils.equals(parameterType, ((WidgetUrlParameterValueBean) o).parameterType) &&
                AssistUtils.equals(value, ((WidgetUrlParameterValueBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value, parameterType);
    }
}
