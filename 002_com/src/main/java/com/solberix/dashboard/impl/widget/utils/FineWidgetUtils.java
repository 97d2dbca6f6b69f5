/*
 * Converts a WidgetBean into a FineWidget by running WidgetBeanToFineWidgetVisitor over it, and
 * gives null for a null bean. One variant passes a User into the visitor. buildNoAuthFineWidget
 * treats the result as an AbstractTableWidget and switches off dimension trimming on it before
 * returning.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanToFineWidgetVisitor;
import com.fr.decision.authority.data.User;

public class FineWidgetUtils {
    public static FineWidget buildFineWidget(WidgetBean widgetBean) {
        if (null == widgetBean) {
            return null;
        }
        return widgetBean.accept(new WidgetBeanToFineWidgetVisitor());
    }

    public static FineWidget buildFineWidget(WidgetBean widgetBean, User user) {
        if (null == widgetBean) {
            return null;
        }
        return widgetBean.accept(new WidgetBeanToFineWidgetVisitor(user));
    }

    public static FineWidget buildNoAuthFineWidget(WidgetBean widgetBean) {
        if (null == widgetBean) {
            return null;
        }
        AbstractTableWidget<?> tableWidget = widgetBean.accept(new WidgetBeanToFineWidgetVisitor());
        // Set after the visitor has run, so this value replaces whatever trimming setting the
        // visitor left on the widget.
        tableWidget.setNeedDimensionTrimming(false);
        return tableWidget;
    }
}
