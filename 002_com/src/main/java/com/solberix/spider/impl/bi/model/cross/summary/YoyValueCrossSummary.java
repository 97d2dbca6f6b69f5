/*
 * Shows the previous-period (year-on-year) summary of a cross-table cell in place of its current
 * value. The constructor stores the share manager and crossInfo, then builds a date-couple node
 * parser from the x and y dimension lists, a yoy couple creator for the primary date group and the
 * entity's projection matcher. getShowSummary returns the last summary from a lazily created
 * CrossDateCoupleSummaryBuildHelper, with no combining step.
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

class YoyValueCrossSummary extends AbstractTableCalCrossSummary {
    /**
     * Given to the helper when it is created; this class does not use it otherwise.
     */
    private DateCoupleShareManager<CrossTabPosition> shareManager;
    private DateCoupleNodeParser nodeParser;
    private CrossDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    public YoyValueCrossSummary(DateCoupleShareManager<CrossTabPosition> shareManager, CrossInfo crossInfo, SummaryDateGroupType primaryDateGroup, Entity entity,List<BIDimension> xDimensionList,List<BIDimension> yDimensionList) {
        this.shareManager = shareManager;
        this.crossInfo = crossInfo;
        init();
        initNodeParser(primaryDateGroup, entity, xDimensionList, yDimensionList);

    }

    private void initNodeParser(SummaryDateGroupType primaryDateGroup, Entity entity,List<BIDimension> xDimensionList,List<BIDimension> yDimensionList) {
        nodeParser = new CrossDateCoupleNodeParser(
                xDimensionList,
                yDimensionList,
                new DimensionDateGroupParser(DateCoupleCreatorFactory.yoy(primaryDateGroup),
                        ProjectionMatcherParseUtils.parse(entity)));
    }

    /**
     * No work is done here, although the constructor calls it.
     */
    @Override
    public void init() {

    }

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        // Arguments go column pair first, swapped from this method's parameter order; the
        // current-period summary is never requested.
        return getDateCoupleSummaryBuildHelper().getLastSummary(colColumn, colPos, rowColumn, rowPos);
    }

    private CrossDateCoupleSummaryBuildHelper getDateCoupleSummaryBuildHelper() {
        // Deferred to the first call, so the helper sees gistSummary as set by then, not as it was
        // at construction. One helper then serves all later calls.
        if (dateCoupleSummaryBuildHelper == null) {
            dateCoupleSummaryBuildHelper = new CrossDateCoupleSummaryBuildHelper(
                    shareManager,
                    new CrossInfoAgent(crossInfo),
                    gistSummary,
                    nodeParser
            );
        }
        return dateCoupleSummaryBuildHelper;
    }


    /**
     * Does nothing; the cached helper survives.
     */
    @Override
    public void flush() {

    }
}
