/*
 * Produces a per-cell rate from the current and last summaries of a
 * TreeDateCoupleSummaryBuildHelper, combined with BIPeriodLogic.getPeriodRate. The helper's date
 * couples come from DateCoupleCreatorFactory.mom(). Its nodes are parsed from the dimension list
 * and the entity's projection matcher, prepared in the constructor. The helper is built lazily on
 * the first read, using the share manager, tree info and gistSummary. flush refreshes the share
 * manager and then the helper.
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
import com.solberix.spider.impl.tree.utils.BIPeriodLogic;

import java.util.List;

class MomRateSummary extends AbstractTableCalSummary {

    private DateCoupleShareManager<RectangularCoordinate> shareManager;
    private DateCoupleNodeParser nodeParser;
    private TreeDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    MomRateSummary(DateCoupleShareManager<RectangularCoordinate> shareManager, TreeArrayInfo treeArrayInfo, Entity entity, List<BIDimension> biDimensionList, int expandSize) {
        // The superclass receives the expand size; the share manager and tree info are stored here
        // before the node parser is built.
        super(expandSize);
        this.shareManager = shareManager;
        this.treeArrayInfo = treeArrayInfo;
        init();
        initNodeParser(entity, biDimensionList);
    }

    private void initNodeParser(Entity entity, List<BIDimension> biDimensionList) {
        nodeParser = new TreeDateCoupleNodeParser(biDimensionList, new DimensionDateGroupParser(DateCoupleCreatorFactory.mom(), ProjectionMatcherParseUtils.parse(entity)));
    }

    @Override
    public void init() {

    }

    @Override
    public double getShowSummary(int col, int pos) {
        // Both summaries come from the same helper for the same (col, pos); the first call builds
        // it.
        double summary = getDateCoupleSummaryBuildHelper().getCurrentSummary(col, pos);
        double lastSummary = getDateCoupleSummaryBuildHelper().getLastSummary(col, pos);
        // The current summary is passed first and the last summary second, and
        // BIPeriodLogic.getPeriodRate receives them in that order.
        return BIPeriodLogic.getPeriodRate(summary, lastSummary);
    }

    /**
     * Created on first use so that gistSummary, which the constructor does not set, is read at
     * that time. The helper keeps that reference afterwards.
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

    @Override
    public void flush() {
        // The share manager is refreshed before the helper. Calling flush before any read still
        // builds the helper.
        shareManager.refresh();
        getDateCoupleSummaryBuildHelper().refresh();
    }
}
