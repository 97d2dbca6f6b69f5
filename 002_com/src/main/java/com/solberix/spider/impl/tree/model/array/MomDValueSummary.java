/*
 * Builds a value per tree cell from two numbers that a TreeDateCoupleSummaryBuildHelper gives for
 * the same (col, pos). The helper is configured with DateCoupleCreatorFactory.mom(), and its
 * current and last summaries are combined by BIPeriodLogic.getPeriodValue. The node parser is
 * built in the constructor from the dimension list and the entity's projection matcher. The helper
 * is created on first read, capturing gistSummary at that time. flush refreshes the share manager
 * first and then the helper.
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

class MomDValueSummary extends AbstractTableCalSummary {
    private DateCoupleShareManager<RectangularCoordinate> shareManager;
    private DateCoupleNodeParser nodeParser;
    private TreeDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    MomDValueSummary(DateCoupleShareManager<RectangularCoordinate> shareManager,
                     TreeArrayInfo treeArrayInfo, Entity entity,
                     List<BIDimension> biDimensionList, int expandSize) {
        // Passes the expand size up to AbstractTableCalSummary; this class only stores the share
        // manager and tree info itself.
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
        // Both reads go through the same lazily created helper, so the first call creates it and
        // the second reuses it.
        double summary = getDateCoupleSummaryBuildHelper().getCurrentSummary(col, pos);
        double lastSummary = getDateCoupleSummaryBuildHelper().getLastSummary(col, pos);
        // The current value comes first and the last value second; BIPeriodLogic.getPeriodValue
        // receives them in that order.
        return BIPeriodLogic.getPeriodValue(summary, lastSummary);
    }

    /**
     * Deferred to first use because the constructor does not set gistSummary; the helper keeps the
     * gistSummary reference it sees on that first call.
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
        // Order matters: the share manager is refreshed before the helper. If no cell has been
        // read yet, this call creates the helper.
        shareManager.refresh();
        getDateCoupleSummaryBuildHelper().refresh();
    }
}
