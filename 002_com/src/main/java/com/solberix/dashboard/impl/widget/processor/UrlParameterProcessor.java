/*
 * One processing step: the parameters given at construction are applied by ParameterUtils to the
 * widget passed in, and that same widget object is returned so the next processor continues with
 * it.
 */
package com.solberix.dashboard.impl.widget.processor;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.WidgetProcessor;
import com.solberix.dashboard.impl.widget.utils.ParameterUtils;

/**
 * Merges the parameters of the page's address into the widget's parameters.
 */
public class UrlParameterProcessor implements WidgetProcessor {

    private final Parameters parameters;

    public UrlParameterProcessor(Parameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public AbstractTableWidget process(AbstractTableWidget<TableWidgetBean> widget) {
        ParameterUtils.dealWithUrlParameter(widget, parameters);
        return widget;
    }
}
