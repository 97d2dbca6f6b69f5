/*
 * Field hiding for cross tables: the bean is wrapped with the inherited dimension and
 * target-calculation indexes, the widget is rebuilt from that wrapped bean, and the result is
 * wrapped with the target index and target count.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.widget.hide.bean.FieldHidingCrossTableWidgetBean;
import com.solberix.dashboard.impl.widget.hide.result.FieldHidingCrossTableResult;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.log.FineLoggerFactory;

public class CrossFieldHiding extends SummaryFieldHiding<CrossTableBean, CrossTableWidget, BICrossTableResult> {

    @Override
    protected TableWidgetBean realHideWidgetBean(CrossTableBean bean) {
        return new FieldHidingCrossTableWidgetBean(dimensionFieldIndex, targetCalculateIndex, bean);
    }

    /**
     * Builds the hidden bean first so the widget is translated from it; if translation throws, the
     * error is logged with the widget name and the unchanged widget is returned instead of an
     * exception.
     */
    @Override
    protected FineWidget realHideWidget(CrossTableWidget widget) {
        TableWidgetBean tableWidgetBean = hideWidgetBean(widget.getValue());
        if (needFieldHiding()) {
            try {
                return newWidget(widget, tableWidgetBean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "error return newWidget, widgetName = {}", widget.getWidgetName());
                return widget;
            }
        }
         return widget;
    }

    @Override
    protected BIResult realHideResult(BICrossTableResult result) {
        return new FieldHidingCrossTableResult(targetFieldIndex, result, targetSize);
    }
}
