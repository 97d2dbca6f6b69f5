/*
 * Three hiding steps applied per widget: the bean becomes a table bean with hidden fields, the
 * widget is rebuilt, and the result is adapted to match.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.foundation.api.structure.result.BIResult;

/**
 * 指标隐藏功能
 */
public interface FieldHiding<BEAN extends WidgetBean, WIDGET extends FineWidget, RESULT extends BIResult> {

    TableWidgetBean hideWidgetBean(BEAN bean);

    FineWidget hideWidget(WIDGET widget);

    BIResult hideResult(RESULT originResult);

}
