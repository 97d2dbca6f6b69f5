/*
 * Field hiding for group tables: the bean is wrapped with the inherited dimension and
 * target-calculation indexes, the widget is rebuilt from the wrapped bean, and the result is
 * wrapped with the target index and target count.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.impl.widget.hide.bean.FieldHidingTableWidgetBean;
import com.solberix.dashboard.impl.widget.hide.result.FieldHidingGroupTableResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BITableResult;
import com.fr.log.FineLoggerFactory;

class GroupFieldHiding extends SummaryFieldHiding<TableWidgetBean, TableWidget, BITableResult> {
    @Override
    protected TableWidgetBean realHideWidgetBean(TableWidgetBean bean) {
        return new FieldHidingTableWidgetBean(dimensionFieldIndex, targetCalculateIndex, bean);
    }

    /**
     * Translation errors are logged with the widget name, and the unchanged widget is returned
     * instead of propagating them.
     */
    @Override
    protected FineWidget realHideWidget(TableWidget widget) {
        TableWidgetBean newWidgetBean = hideWidgetBean(widget.getValue());
        if (needFieldHiding()) {
            try {
                return newWidget(widget, newWidgetBean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "error return newWidget, widgetName = {}", widget.getWidgetName());
                return widget;
            }
        }
        return widget;
    }

    /**
     * Uses the inherited targetFieldIndex and targetSize as they stand when called.
     */
    @Override
    protected BIResult realHideResult(BITableResult result) {
        return new FieldHidingGroupTableResult(targetFieldIndex, result, targetSize);
    }
}
