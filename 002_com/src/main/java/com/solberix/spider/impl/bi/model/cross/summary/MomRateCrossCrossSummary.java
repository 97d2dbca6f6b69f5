/*
 * Returns, for each cross-table cell, BIPeriodLogic.getPeriodRate of the cell's current summary
 * and its last summary. Both figures come from a CrossDateCoupleSummaryBuildHelper. The helper
 * combines the shared base summaries of same-granularity intervals, the base gistSummary and a
 * date-couple parser built from the x and y dimension lists.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.entity.Entity;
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

class MomRateCrossCrossSummary extends AbstractTableCalCrossSummary {

    /**
     * 当前周期相同粒度区间的交叉基础汇总集合
     */
    private DateCoupleShareManager<CrossTabPosition> shareManager;
    /**
     * 指标此时的时间组件
     */
    private DateCoupleNodeParser nodeParser;
    /**
     * 环期辅助类
     */
    private CrossDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    public MomRateCrossCrossSummary(DateCoupleShareManager<CrossTabPosition> shareManager, CrossInfo crossInfo, Entity entity, List<BIDimension> xDimensionList, List<BIDimension> yDimensionList) {
        this.shareManager = shareManager;
        this.crossInfo = crossInfo;
        init();
        initHelper(entity, xDimensionList, yDimensionList);
    }

    private void initHelper(Entity entity, List<BIDimension> xDimensionList, List<BIDimension> yDimensionList) {
        // The parser pairs the x and y dimension lists with a date group parser made from the mom
        // couple creator and the projection matcher parsed from the entity.
        nodeParser = new CrossDateCoupleNodeParser(xDimensionList, yDimensionList, new DimensionDateGroupParser(DateCoupleCreatorFactory.mom(), ProjectionMatcherParseUtils.parse(entity)));
    }

    @Override
    public void init() {

    }

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        // The helper takes column coordinates before row coordinates, so the arguments are swapped
        // here.
        double lastSummary = getDateCoupleSummaryBuildHelper().getLastSummary(colColumn, colPos, rowColumn, rowPos);
        double summary = getDateCoupleSummaryBuildHelper().getCurrentSummary(colColumn, colPos, rowColumn, rowPos);
        return BIPeriodLogic.getPeriodRate(summary, lastSummary);
    }

    private CrossDateCoupleSummaryBuildHelper getDateCoupleSummaryBuildHelper() {
        // Built on first use so that it captures gistSummary as it stands at that call rather than
        // at construction; it is then reused, and flush does not reset it.
        if (dateCoupleSummaryBuildHelper == null) {
            dateCoupleSummaryBuildHelper = new CrossDateCoupleSummaryBuildHelper(shareManager, new CrossInfoAgent(crossInfo), gistSummary, nodeParser);
        }
        return dateCoupleSummaryBuildHelper;
    }

    @Override
    public void flush() {

    }
}
