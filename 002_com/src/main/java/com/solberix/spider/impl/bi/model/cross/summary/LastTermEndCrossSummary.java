/*
 * Computes each cell by asking a CrossDateCoupleSummaryBuildHelper for its last summary, with date
 * couples created by DateCoupleCreatorFactory.lastEnd for the primary date grouping. The
 * constructor builds the node parser from the x and y dimension lists and the entity's projection
 * matchers. The helper, which also takes the shared DateCoupleShareManager, crossInfo wrapped in a
 * CrossInfoAgent and gistSummary, is built on first use. Nothing is cached here per cell, so init
 * and flush do nothing and the helper is kept across flushes.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.constant.SummaryDateGroupType;
import com.solberix.spider.impl.bi.assist.date.dimension.CrossDateCoupleNodeParser;
import com.solberix.spider.impl.bi.assist.date.dimension.DimensionDateGroupParser;
import com.solberix.spider.impl.bi.assist.date.dimension.ProjectionMatcherParseUtils;
import com.solberix.spider.impl.bi.assist.date.share.DateCoupleShareManager;
import com.solberix.spider.impl.bi.assist.date.summary.CrossDateCoupleSummaryBuildHelper;
import com.solberix.spider.impl.bi.group.date.couple.DateCoupleCreatorFactory;
import com.solberix.spider.impl.bi.group.date.dimension.DateCoupleNodeParser;
import com.solberix.spider.impl.bi.model.cross.CrossTabPosition;

import java.util.List;

public class LastTermEndCrossSummary extends AbstractTableCalCrossSummary {
    private DateCoupleShareManager<CrossTabPosition> shareManager;
    private DateCoupleNodeParser nodeParser;
    private CrossDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    public LastTermEndCrossSummary(DateCoupleShareManager<CrossTabPosition> shareManager,
                                   CrossInfo crossInfo,
                                   SummaryDateGroupType primaryDateGroup,
                                   Entity entity,
                                   List<BIDimension> xDimensionList,
                                   List<BIDimension> yDimensionList) {
        this.shareManager = shareManager;
        this.crossInfo = crossInfo;
        init();
        initHelper(primaryDateGroup, entity, xDimensionList, yDimensionList);
    }

    private void initHelper(SummaryDateGroupType primaryDateGroup, Entity entity, List<BIDimension> xDimensionList, List<BIDimension> yDimensionList) {
        // The date group parser combines the couple creator for primaryDateGroup with matchers
        // parsed from entity, and the cross parser applies it over both dimension lists.
        nodeParser = new CrossDateCoupleNodeParser(xDimensionList, yDimensionList,
                new DimensionDateGroupParser(DateCoupleCreatorFactory.lastEnd(primaryDateGroup),
                        ProjectionMatcherParseUtils.parse(entity)));
    }

    @Override
    public void init() {

    }

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        return getDateCoupleSummaryBuildHelper().getLastSummary(colColumn, colPos, rowColumn, rowPos);
    }

    private CrossDateCoupleSummaryBuildHelper getDateCoupleSummaryBuildHelper() {
        // Built lazily because the constructor never assigns gistSummary; the helper receives
        // whatever gistSummary holds at the first getShowSummary call.
        if (dateCoupleSummaryBuildHelper == null) {
            dateCoupleSummaryBuildHelper = new CrossDateCoupleSummaryBuildHelper(shareManager, new CrossInfoAgent(crossInfo), gistSummary, nodeParser);
        }
        return dateCoupleSummaryBuildHelper;
    }

    @Override
    public void flush() {

    }
}
