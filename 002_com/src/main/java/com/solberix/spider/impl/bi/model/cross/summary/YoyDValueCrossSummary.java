/*
 * Computes a cross-table cell's year-on-year value from the current and previous-period summaries
 * of the same cell. The constructor builds a date-couple node parser from the x and y dimension
 * lists, a yoy couple creator for the primary date group and the entity's projection matcher.
 * getShowSummary asks a lazily created CrossDateCoupleSummaryBuildHelper for both summaries and
 * combines them with BIPeriodLogic.getPeriodValue.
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

class YoyDValueCrossSummary extends AbstractTableCalCrossSummary {
    /**
     * Handed unchanged to the helper; this class never reads it itself.
     */
    private DateCoupleShareManager<CrossTabPosition> shareManager;
    private DateCoupleNodeParser nodeParser;
    private CrossDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    public YoyDValueCrossSummary(DateCoupleShareManager<CrossTabPosition> shareManager, CrossInfo crossInfo, SummaryDateGroupType primaryDateGroup, Entity entity,List<BIDimension> xDimensionList,List<BIDimension> yDimensionList) {
        this.shareManager = shareManager;
        this.crossInfo = crossInfo;
        init();
        initNodeParser(primaryDateGroup, entity, xDimensionList, yDimensionList);
    }

    /**
     * Does nothing; the constructor still calls it before building the node parser.
     */
    @Override
    public void init() {

    }

    private void initNodeParser(SummaryDateGroupType primaryDateGroup, Entity entity,List<BIDimension> xDimensionList,List<BIDimension> yDimensionList) {
        nodeParser = new CrossDateCoupleNodeParser(
                xDimensionList,
                yDimensionList,
                new DimensionDateGroupParser(DateCoupleCreatorFactory.yoy(primaryDateGroup),
                        ProjectionMatcherParseUtils.parse(entity)));
    }

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        // The helper takes the column pair first, so the row and column arguments are swapped
        // relative to this method's parameters.
        double summary = getDateCoupleSummaryBuildHelper().getCurrentSummary(colColumn, colPos, rowColumn, rowPos);
        double lastSummary = getDateCoupleSummaryBuildHelper().getLastSummary(colColumn, colPos, rowColumn, rowPos);
        return BIPeriodLogic.getPeriodValue(summary, lastSummary);
    }

    private CrossDateCoupleSummaryBuildHelper getDateCoupleSummaryBuildHelper() {
        // Built on first use, so it captures the gistSummary field as it stands at the first
        // getShowSummary call; the constructor never sets gistSummary. After that, one helper
        // serves every call.
        if (dateCoupleSummaryBuildHelper == null) {
            dateCoupleSummaryBuildHelper = new CrossDateCoupleSummaryBuildHelper(
                    shareManager,
                    new CrossInfoAgent(crossInfo),
                    gistSummary,
                    nodeParser);
        }
        return dateCoupleSummaryBuildHelper;
    }


    /**
     * Does nothing, so the cached helper and whatever it holds outlive a flush.
     */
    @Override
    public void flush() {

    }
}
