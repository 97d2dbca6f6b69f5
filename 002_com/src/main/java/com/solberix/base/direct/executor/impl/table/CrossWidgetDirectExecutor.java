/*
 * Executes a cross-table query and pages it in two directions. The paging info of the model's X
 * tree goes to the container's horizontal side and that of its Y tree to the vertical side. The
 * result wraps the cross model, the adapter's widget configuration and the updated container.
 */
package com.solberix.base.direct.executor.impl.table;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.Cross;
import com.solberix.base.api.result.CrossWidgetResult;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.base.direct.adapter.HyperAbstractAdapter;
import com.solberix.base.direct.adapter.impl.table.HyperCrossTableAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.spider.impl.bi.output.PageInfoContainer;
import com.solberix.spider.impl.bi.output.PlanePageInfoContainer;

public class CrossWidgetDirectExecutor extends AbstractTableWidgetDirectExecutor<CrossWidgetResult, Cross> {

    public CrossWidgetDirectExecutor(HyperAbstractAdapter directAdapter) {
        super(directAdapter);
    }

    @Override
    protected Cross realExecute() {
        return DirectEngineExecutor.executeCross(criteria, adapter.getCriteriaProperty());
    }

    @Override
    protected CrossWidgetResult getResult(Cross cross, PageInfoContainer container) {
        // The cast requires the container found for this table key to be a PlanePageInfoContainer,
        // since the result needs both horizontal and vertical paging.
        PlanePageInfoContainer planePageInfoContainer = (PlanePageInfoContainer) container;
        WidgetProperty widgetConf = getAdapter().getWidgetConf();
        return new CrossWidgetResult(cross, widgetConf, planePageInfoContainer);
    }

    @Override
    protected void updatePageInfoContainer(PageInfoContainer container, Cross cross) {
        PlanePageInfoContainer planePageInfoContainer = (PlanePageInfoContainer) container;
        // When a tree is null or carries no PageInfoTree, null is passed to the update for that
        // direction.
        PageInfo xPageInfo = getPageInfoFromTree(cross.getXTree());
        planePageInfoContainer.updateHorizontal(xPageInfo);
        PageInfo yPageInfo = getPageInfoFromTree(cross.getYTree());
        planePageInfoContainer.updateVertical(yPageInfo);
    }

    @Override
    protected HyperCrossTableAdapter getAdapter() {
        return (HyperCrossTableAdapter) adapter;
    }
}
