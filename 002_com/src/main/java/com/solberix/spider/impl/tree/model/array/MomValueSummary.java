/*
 * Returns, for each tree cell, only the last summary that a TreeDateCoupleSummaryBuildHelper
 * computes with DateCoupleCreatorFactory.mom() date couples. The constructor stores the share
 * manager and tree info, then builds the node parser from the dimensions and the entity's
 * projection matcher. The helper is created on the first read and wraps the tree info in a
 * TreeArrayInfoAgent. flush refreshes the share manager and then the helper.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.impl.bi.assist.date.dimension.DimensionDateGroupParser;
import com.solberix.spider.impl.bi.assist.date.dimension.ProjectionMatcherParseUtils;
import com.solberix.spider.impl.bi.assist.date.dimension.TreeDateCoupleNodeParser;
import com.solberix.spider.impl.bi.assist.date.share.DateCoupleShareManager;
import com.solberix.spider.impl.bi.assist.date.summary.TreeDateCoupleSummaryBuildHelper;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.bi.group.date.couple.DateCoupleCreatorFactory;
import com.solberix.spider.impl.bi.group.date.dimension.DateCoupleNodeParser;

import java.util.List;

class MomValueSummary extends AbstractTableCalSummary {
    private DateCoupleShareManager<RectangularCoordinate> shareManager;
    private DateCoupleNodeParser nodeParser;
    private TreeDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    public MomValueSummary(DateCoupleShareManager<RectangularCoordinate> shareManager, TreeArrayInfo treeArrayInfo, Entity entity, List<BIDimension> biDimensionList, int expandSize) {
        // The expand size goes to the superclass; init is empty, so the node parser is the only
        // further setup.
        super(expandSize);
        this.shareManager = shareManager;
        this.treeArrayInfo = treeArrayInfo;
        init();
        initNodeParser(entity, biDimensionList);
    }

    @Override
    public void init() {

    }

    @Override
    public double getShowSummary(int col, int pos) {
        // No current value is combined here, unlike the period classes; the last summary is
        // returned as is.
        return getDateCoupleSummaryBuildHelper().getLastSummary(col, pos);
    }

    /**
     * Lazy so that gistSummary, which the constructor leaves unset, is read on the first call.
     * Later changes to that field do not reach the helper.
     */
    private TreeDateCoupleSummaryBuildHelper getDateCoupleSummaryBuildHelper() {
        if (dateCoupleSummaryBuildHelper == null) {
            dateCoupleSummaryBuildHelper = new TreeDateCoupleSummaryBuildHelper(
                    shareManager,
                    new TreeArrayInfoAgent(treeArrayInfo),
                    gistSummary,
                    nodeParser
            );
        }
        return dateCoupleSummaryBuildHelper;
    }

    private void initNodeParser(Entity entity, List<BIDimension> biDimensionList) {
        nodeParser = new TreeDateCoupleNodeParser(biDimensionList, new DimensionDateGroupParser(DateCoupleCreatorFactory.mom(), ProjectionMatcherParseUtils.parse(entity)));
    }

    @Override
    public void flush() {
        // The share manager is refreshed first and the helper second; the helper is built here if
        // no read happened yet.
        shareManager.refresh();
        getDateCoupleSummaryBuildHelper().refresh();
    }
}
