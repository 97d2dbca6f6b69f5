/*
 * Sets up a cross table widget with column and row dimensions, a page column size and a widget
 * property built from the dashboard cross table widget. Subclasses decide how the direct column
 * and row dimensions are built. The update method runs the summary-level update first and then
 * sets these cross-specific values on the engine widget.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;

import java.util.List;

public abstract class AbstractCrossWidgetCreator extends AbstractSummaryWidgetCreator<CrossTableBean, CrossTableWidget> {

    protected List<Dimension> directYDimensions;
    protected List<Dimension> directXDimensions;
    private WidgetProperty widgetConf;

    public AbstractCrossWidgetCreator(CrossTableWidget tableWidget) {
        super(tableWidget);
    }

    public abstract List<Dimension> getDirectXDimension();

    public abstract List<Dimension> getDirectYDimension();

    public WidgetProperty getWidgetConf() {
        // The property is built once on the first call and then cached. The used-target count and
        // the column-sum flags are read at that moment, so later changes to the targets or flags
        // are not reflected.
        if (widgetConf == null) {
            this.widgetConf = new WidgetProperty(getUsedTargetSize(), fineWidget.isShowColSum(), fineWidget.isColSumLeft(), fineWidget.isShowChildColSum());
        }
        return widgetConf;
    }

    /**
     * Counts only targets flagged as used. For example, three targets with two marked used give 2.
     */
    public int getUsedTargetSize() {
        int size = 0;
        for (FineTarget fineTarget : getTargets()) {
            if (fineTarget.isUsed()) {
                size++;
            }
        }
        return size;
    }

    protected List<FineDimension> getFineXDimension() {
        return fineWidget.getColDimension();
    }

    protected List<FineDimension> getFineYDimension() {
        return fineWidget.getDimensionList();
    }


    protected void update(CrossWidget widget) throws FineEngineException {
        // The summary update runs first, so filters, targets and paging are already set before the
        // cross-specific fields.
        super.update(widget);
        widget.setPageColumnSize(this.getPageColumnSize());
        widget.setColDimensions(getDirectXDimension());
        widget.setRowDimensions(getDirectYDimension());
        widget.setWidgetProperty(getWidgetConf());
    }
}
