/*
 * Rewrites parameter beans into kinds the parse visitor accepts. String, time and time-interval
 * beans come back as the same instance, and a URL bean becomes a new string bean holding its
 * single value. An ID bean is resolved by finding the referenced widget in the map, computing that
 * widget's parameters with ParameterValueBeanCreator and taking the one named paramName. The
 * widget map, widget id and parameter name are fixed at construction.
 */
package com.solberix.dashboard.impl.widget.from.parameter;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringSelectedValue;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetIDParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBeanVisitor;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetStringParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetTimeIntervalParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetTimeParameterValueBean;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetUrlParameterValueBean;
import com.solberix.dashboard.impl.widget.table.ParameterValueBeanCreator;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class WidgetParameterBeanTranslateVisitor implements WidgetParameterValueBeanVisitor<WidgetParameterValueBean> {

    private Map<String, WidgetBean> widgetBeanMap;
    private String widgetId;
    private String paramName;

    public WidgetParameterBeanTranslateVisitor(Map<String, WidgetBean> widgetBeanMap, String widgetId, String paramName) {
        // Copying into a new HashMap keeps later changes to the caller's map out of this visitor;
        // a null map becomes empty, so lookups return null instead of throwing.
        this.widgetBeanMap = null == widgetBeanMap ? new HashMap<>() : new HashMap<>(widgetBeanMap);
        this.widgetId = widgetId;
        this.paramName = paramName;
    }

    @Override
    public WidgetParameterValueBean visit(WidgetStringParameterValueBean bean) {
        return bean;
    }

    @Override
    public WidgetParameterValueBean visit(WidgetTimeIntervalParameterValueBean bean) {
        return bean;
    }

    @Override
    public WidgetParameterValueBean visit(WidgetTimeParameterValueBean bean) {
        return bean;
    }

    @Override
    public WidgetParameterValueBean visit(WidgetIDParameterValueBean bean) {
        // An unknown widget id yields an empty map, so the result is null; the result is also null
        // when that widget has no parameter named paramName.
        Map<String, WidgetParameterValueBean> parameterValueBeanMap = parseControllerWidget(widgetBeanMap.get(bean.getWidgetId()));
        return parameterValueBeanMap.get(paramName);
    }

    @Override
    public WidgetParameterValueBean visit(WidgetUrlParameterValueBean bean) {
        // The URL value is wrapped in a one-element list and the parameter type is carried over;
        // the type codes 32 and 1 are set as given.
        WidgetStringParameterValueBean stringBean = new WidgetStringParameterValueBean();
        stringBean.setParameterType(bean.getParameterType());
        stringBean.setType(32);
        StringSelectedValue value = new StringSelectedValue();
        value.setValue(CollectionUtils.list(bean.getValue()));
        value.setType(1);
        stringBean.setValue(value);
        return stringBean;
    }

    /**
     * Only the one referenced widget, keyed by its wid, is handed to the creator, together with
     * this visitor's widgetId rather than the bean's.
     */
    private Map<String, WidgetParameterValueBean> parseControllerWidget(WidgetBean widgetBean) {
        if (null == widgetBean) {
            return new HashMap<>();
        }
        Map<String, WidgetBean> widgetBeanMap = new HashMap<>();
        widgetBeanMap.put(widgetBean.getWid(), widgetBean);
        return new ParameterValueBeanCreator(widgetBeanMap, widgetId).getParameter();
    }
}
