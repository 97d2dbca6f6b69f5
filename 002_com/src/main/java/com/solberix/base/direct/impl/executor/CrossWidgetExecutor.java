/*
 * Runs a cross-table query whose x and y trees are handled separately. After the query, each axis
 * tree is date-filled with its own dimensions and the two are combined into a DateFillCrossTab.
 * The x tree's page info then goes to the horizontal side of the container and the y tree's to the
 * vertical side. The result bundles the cross, the widget settings and the container.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.CrossWidgetResult;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.component.CrossTableAdapter;
import com.solberix.base.direct.impl.executor.datefill.DateFillCrossTab;
import com.solberix.spider.impl.bi.output.PageInfoContainer;
import com.solberix.spider.impl.bi.output.PlanePageInfoContainer;

public class CrossWidgetExecutor extends AbstractGroupWidgetExecutor<CrossWidgetResult, Cross> {
    public CrossWidgetExecutor(CrossTableAdapter crossAdaptor) {
        super(crossAdaptor);
    }

    @Override
    CrossWidgetResult getResult(Cross cross, PageInfoContainer pageInfoContainer) {
        // The cross result takes a PlanePageInfoContainer, so the container found for this table
        // key must be of that kind or the cast throws ClassCastException.
        PlanePageInfoContainer planePageInfoContainer = (PlanePageInfoContainer) pageInfoContainer;
        WidgetProperty widgetConf = getAdapter().getWidgetConf();
        return new CrossWidgetResult(cross, widgetConf, planePageInfoContainer);
    }

    @Override
    Cross execute(BITableKey biTableKey, BICriteria biCriteria) {
        return BITableExecutor.executeCross(biTableKey, biCriteria, adapter.getCriteriaProperty());
    }

    @Override
    Cross getMissDate(Cross cross) {
        Tree xTree = cross.getXTree();
        // Each axis is filled using only its own dimension list. The original cross and both
        // filled trees are then passed to DateFillCrossTab.create.
        xTree = addMissDate(xTree, getAdapter().getXDimensions());
        Tree yTree = cross.getYTree();
        yTree = addMissDate(yTree, getAdapter().getYDimensions());
        return DateFillCrossTab.create(cross, xTree, yTree);
    }

    @Override
    void updatePageInfoContainer(PageInfoContainer pageInfoContainer, Cross model) {
        PlanePageInfoContainer planePageInfoContainer = (PlanePageInfoContainer) pageInfoContainer;
        PageInfo pageInfo = getPageInfoFromTree(model.getXTree());
        // A tree without page info passes null here, and the same holds for the vertical side
        // below.
        planePageInfoContainer.updateHorizontal(pageInfo);

        pageInfo = getPageInfoFromTree(model.getYTree());
        planePageInfoContainer.updateVertical(pageInfo);
    }

    public CrossTableAdapter getAdapter() {
        return (CrossTableAdapter) (this.adapter);
    }
}
