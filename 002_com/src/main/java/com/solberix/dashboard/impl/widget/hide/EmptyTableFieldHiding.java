/*
 * Pass-through strategy that hides nothing: bean, widget and result come back as given, and
 * FieldHidingManager uses it for every widget type other than group, cross or detail tables.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.foundation.api.structure.result.BIResult;

public class EmptyTableFieldHiding implements FieldHiding<TableWidgetBean, FineWidget, BIResult> {
    @Override
    public TableWidgetBean hideWidgetBean(TableWidgetBean bean) {
        return bean;
    }

    @Override
    public FineWidget hideWidget(FineWidget widget) {
        return widget;
    }

    @Override
    public BIResult hideResult(BIResult result) {
        return result;
    }
}
