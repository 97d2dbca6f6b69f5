/*
 * Computes a cross-table cell's year-on-year rate. Its two inputs are the cell's current summary
 * and its previous-period summary. The constructor stores the share manager and crossInfo, then
 * builds a date-couple node parser. The parser is built from the x and y dimension lists, a yoy
 * couple creator for the primary date group, and the entity's projection matcher. getShowSummary
 * fetches both summaries from a lazily created CrossDateCoupleSummaryBuildHelper and passes them
 * to BIPeriodLogic.getPeriodRate.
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
import com.solberix.spider.impl.tree.utils.BIPeriodLogic;

import java.util.List;

class YoyRateCrossSummary extends AbstractTableCalCrossSummary {
    /**
     * Only passed on to the helper at creation; nothing here reads it.
     */
    private DateCoupleShareManager<CrossTabPosition> shareManager;
    private DateCoupleNodeParser nodeParser;
    private CrossDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    public YoyRateCrossSummary(DateCoupleShareManager<CrossTabPosition> shareManager, CrossInfo crossInfo, SummaryDateGroupType primaryDateGroup, Entity entity,List<BIDimension> xDimensionList,List<BIDimension> yDimensionList) {
        this.shareManager = shareManager;
        this.crossInfo = crossInfo;
        init();
        initNodeParser(primaryDateGroup, entity, xDimensionList, yDimensionList);
    }

    /**
     * Empty hook; it is called from the constructor, ahead of initNodeParser.
     */
    @Override
    public void init() {

    }

    private void initNodeParser(SummaryDateGroupType primaryDateGroup, Entity entity,List<BIDimension> xDimensionList,List<BIDimension> yDimensionList) {
        nodeParser = new CrossDateCoupleNodeParser(
                xDimensionList ,
                yDimensionList  ,
                new DimensionDateGroupParser(DateCoupleCreatorFactory.yoy(primaryDateGroup),
                        ProjectionMatcherParseUtils.parse(entity)));
    }

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        // The column pair comes first in the helper's arguments, the reverse of this method's
        // parameter order.
        double summary = getDateCoupleSummaryBuildHelper().getCurrentSummary(colColumn, colPos, rowColumn, rowPos);
        double lastSummary = getDateCoupleSummaryBuildHelper().getLastSummary(colColumn, colPos, rowColumn, rowPos);
        return BIPeriodLogic.getPeriodRate(summary, lastSummary);
    }

    private CrossDateCoupleSummaryBuildHelper getDateCoupleSummaryBuildHelper() {
        // Created lazily, so the helper receives gistSummary as it is at the first getShowSummary
        // call rather than at construction; the constructor does not set gistSummary. The same
        // helper is reused afterwards.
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
     * Empty, so the helper built earlier is kept across flushes.
     */
    @Override
    public void flush() {

    }
}
