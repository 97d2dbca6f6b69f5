/*
 * Runs a cross-table query with row and column dimensions. The engine returns a Cross, and missing
 * dates are filled separately on its X and Y trees. The page info of each tree updates the
 * horizontal and vertical sides of the container. The result pairs the filled Cross with the
 * widget configuration and the container.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.CrossWidgetResult;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.fill.DateFillCrossTab;
import com.solberix.base.spider.impl.adapter.component.CrossWidgetAdapter;
import com.solberix.spider.impl.bi.output.PageInfoContainer;
import com.solberix.spider.impl.bi.output.PlanePageInfoContainer;

public class CrossWidgetExecutor extends AbstractGroupWidgetExecutor<CrossWidgetResult, Cross> {
    public CrossWidgetExecutor(CrossWidgetAdapter crossAdaptor) {
        super(crossAdaptor);
    }

    /**
     * create CrossWidgetResult by PlanePageInfoContainer
     *
     * @param result
     * @param pageInfoContainer
     * @return
     */
    @Override
    CrossWidgetResult getResult(Cross result, PageInfoContainer pageInfoContainer) {
        // Requires the container stored for the table key to be a PlanePageInfoContainer; any
        // other type throws ClassCastException.
        PlanePageInfoContainer planePageInfoContainer = (PlanePageInfoContainer) pageInfoContainer;
        WidgetProperty sItemProperty = getAdapter().getWidgetConf();
        return new CrossWidgetResult(result, sItemProperty, planePageInfoContainer);
    }

    @Override
    Cross execute(BITableKey biTableKey, BICriteria criteria) {
        return BITableExecutor.executeCross(biTableKey, criteria, adapter.getCriteriaProperty());
    }

    /**
     * 添加缺失日期
     *
     * @param model
     * @return
     */
    @Override
    Cross getMissDate(Cross model) {
        Cross cross = model;
        // X dimensions fill the X tree and Y dimensions the Y tree; either tree comes back
        // unchanged when its dimensions need no date filling.
        Tree missDateXTree = addMissDate(cross.getXTree(), getAdapter().getXDimensions());
        Tree missDateYTree = addMissDate(cross.getYTree(), getAdapter().getYDimensions());
        return DateFillCrossTab.create(cross, missDateXTree, missDateYTree);
    }

    @Override
    void updatePageInfoContainer(PageInfoContainer pageInfoContainer, Cross model) {
        // Same cast as in getResult; this method runs first, so a container of the wrong type
        // fails here.
        PlanePageInfoContainer container = (PlanePageInfoContainer) pageInfoContainer;

        PageInfo xPageInfo = getPageInfoFromTree(model.getXTree());
        // X tree paging drives the horizontal direction and Y tree paging the vertical one; a null
        // page info is passed on as is.
        container.updateHorizontal(xPageInfo);

        PageInfo yPageInfo = getPageInfoFromTree(model.getYTree());
        container.updateVertical(yPageInfo);
    }


    @Override
    public CrossWidgetAdapter getAdapter() {
        return (CrossWidgetAdapter) adapter;
    }
}
