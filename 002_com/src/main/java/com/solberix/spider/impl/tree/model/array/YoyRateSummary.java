/*
 * Computes a year-over-year growth rate for a tree cell. A TreeDateCoupleSummaryBuildHelper, built
 * lazily from the share manager, an agent over treeArrayInfo, gistSummary and the node parser,
 * returns current and last-period summaries, which BIPeriodLogic.getPeriodRate turns into a rate.
 * The constructor has to set treeArrayInfo and the node parser before the helper is first needed,
 * and flush refreshes the share manager ahead of the helper.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.constant.SummaryDateGroupType;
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

/**
 * 同比增长率
 * 期间值展示要求：
 * 1、自定义条件要形成能够统一的时间。比如按年份的话，必须构成年的环期。
 * 根据配置属性能够确定当前时间组的环期是哪个字段。
 * 2、必须配置了时间属性组的第一顺序组，而且第一顺序组与select的顺序组要一致。
 * 为什么要一致。因为假设select时间是日，但是只配置了按年。此时日期就不存在同期。必须要配置日才行。
 */
class YoyRateSummary extends AbstractTableCalSummary {
    private DateCoupleShareManager<RectangularCoordinate> shareManager;
    private DateCoupleNodeParser nodeParser;
    private TreeDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    YoyRateSummary(DateCoupleShareManager<RectangularCoordinate> shareManager,
                   TreeArrayInfo treeArrayInfo,
                   SummaryDateGroupType primaryDateGroup,
                   Entity entity,
                   List<BIDimension> biDimensionList,
                   int expandSize) {
        // expandSize is handed to the inherited base summary.
        super(expandSize);
        this.shareManager = shareManager;
        // Inherited field, set before any helper is built because the helper's agent wraps it.
        this.treeArrayInfo = treeArrayInfo;
        this.init();
        this.initNodeParser(primaryDateGroup, entity, biDimensionList);
    }

    @Override
    public void init() {

    }

    private void initNodeParser(SummaryDateGroupType primaryDateGroup,
                                Entity entity,
                                List<BIDimension> biDimensionList) {
        // Combines the tree dimensions with a yoy date-couple creator for the primary date group
        // and a projection matcher parsed from the entity.
        nodeParser = new TreeDateCoupleNodeParser(biDimensionList, new DimensionDateGroupParser(DateCoupleCreatorFactory.yoy(primaryDateGroup), ProjectionMatcherParseUtils.parse(entity)));
    }

    /**
     * 获取展示值结果,得到当前列需要使用的时间组展示值
     */
    @Override
    public double getShowSummary(int col, int pos) {
        // Current and earlier-period values are read from one helper at the same col and pos, so
        // the rate compares matching periods of one cell.
        double summary = this.getDateCoupleSummaryBuildHelper().getCurrentSummary(col, pos);
        double lastCummary = this.getDateCoupleSummaryBuildHelper().getLastSummary(col, pos);
        return BIPeriodLogic.getPeriodRate(summary, lastCummary);
    }

    private TreeDateCoupleSummaryBuildHelper getDateCoupleSummaryBuildHelper() {
        // Created on first call with the gistSummary and nodeParser present then; the same
        // instance serves every later call.
        if (dateCoupleSummaryBuildHelper == null) {
            dateCoupleSummaryBuildHelper = new TreeDateCoupleSummaryBuildHelper(shareManager, new TreeArrayInfoAgent(treeArrayInfo), gistSummary, nodeParser);
        }
        return this.dateCoupleSummaryBuildHelper;
    }

    @Override
    public void flush() {
        // The share manager is refreshed ahead of the helper; flush builds the helper if no read
        // has yet.
        shareManager.refresh();
        this.getDateCoupleSummaryBuildHelper().refresh();
    }
}
