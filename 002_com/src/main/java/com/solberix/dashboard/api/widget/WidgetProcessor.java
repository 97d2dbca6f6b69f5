/*
 * Single-method hook that receives a table-bean widget and returns an AbstractTableWidget.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;

public interface WidgetProcessor {
    AbstractTableWidget process(AbstractTableWidget<TableWidgetBean> widget);
}
