/*
 * Double dispatch over the five parameter value bean classes; each bean's accept calls the
 * overload for its own class.
 */
package com.solberix.dashboard.api.bean.widget.parameter;

public interface WidgetParameterValueBeanVisitor<T> {
    T visit(WidgetStringParameterValueBean bean);

    T visit(WidgetTimeIntervalParameterValueBean bean);

    T visit(WidgetTimeParameterValueBean bean);

    T visit(WidgetIDParameterValueBean bean);

    T visit(WidgetUrlParameterValueBean bean);
}
