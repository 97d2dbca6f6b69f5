/*
 * A parameter value that refers to another widget by its id, with a parameter type. Its type code
 * is fixed at 96, which is the id WidgetParameterValueBeanTypeIdResolver maps back to this class.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

import com.fr.stable.AssistUtils;

public class WidgetIDParameterValueBean implements WidgetParameterValueBean {
    private String widgetId;
    private int parameterType;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * Ignores its argument, so getType stays 96 whatever value is passed.
     */
    public void setType(int type) {

    }

    @Override
    public int getType() {
        return 96;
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
     * Equality uses parameterType and widgetId only, the same two fields hashCode combines.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetIDParameterValueBean &&
                AssistUtils.equals(parameterType, ((WidgetIDParameterValueBean) o).parameterType) &&
                AssistUtils.equals(widgetId, ((WidgetIDParameterValueBean) o).widgetId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(widgetId, parameterType);
    }
}
