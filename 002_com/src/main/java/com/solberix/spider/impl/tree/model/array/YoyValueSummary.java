/*
 * Works out the shown value of a calculated summary by pairing date nodes through the yoy date
 * couple creator. The constructor stores the shared state and tree info, then builds a node parser
 * from the date group, entity and dimension list. The summary helper is built lazily, on the first
 * value read or flush. It reuses that parser, the tree info and the inherited gistSummary. flush
 * refreshes the shared manager before the helper.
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

import java.util.List;

class YoyValueSummary extends AbstractTableCalSummary {
    /**
     * State passed in by the caller; flush refreshes it ahead of the helper.
     */
    private DateCoupleShareManager<RectangularCoordinate> shareManager;
    private DateCoupleNodeParser nodeParser;
    private TreeDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    /**
     * @param shareManager         同比的共享信息
     * @param treeArrayInfo        目标树的信息
     * @param primaryDateGroup   时间分组类型，年月日
     * @param entity               获取gistNode的指标或维度
     * @param biDimensionList      BIAxis的集合
     * @param calSummarySize       运算指标的个数
     */
    YoyValueSummary(DateCoupleShareManager<RectangularCoordinate> shareManager, TreeArrayInfo treeArrayInfo, SummaryDateGroupType
            primaryDateGroup, Entity entity, List<BIDimension> biDimensionList, int calSummarySize) {
        super(calSummarySize);
        this.shareManager = shareManager;
        this.treeArrayInfo = treeArrayInfo;
        // treeArrayInfo is set before init() runs, but nodeParser is built only after it, so init
        // must not rely on the parser.
        init();
        initNodeParser(primaryDateGroup, entity, biDimensionList);
    }

    private void initNodeParser(SummaryDateGroupType primaryDateGroup, Entity entity, List<BIDimension> biDimensionList) {
        // Dates are paired by the yoy couple creator for primaryDateGroup, and nodes are matched
        // with the projection parsed from entity.
        nodeParser = new TreeDateCoupleNodeParser(biDimensionList, new DimensionDateGroupParser(DateCoupleCreatorFactory.yoy(primaryDateGroup),
                ProjectionMatcherParseUtils.parse(entity)));
    }

    @Override
    public void init() {
    }

    @Override
    public double getShowSummary(int summaryId, int index) {
        // Reads the last summary the helper holds for this summary id and row index; the first
        // call also builds the helper.
        return getDateCoupleSummaryBuildHelper().getLastSummary(summaryId, index);
    }

    private TreeDateCoupleSummaryBuildHelper getDateCoupleSummaryBuildHelper() {
        // Built on first use rather than in the constructor, so it captures gistSummary and
        // nodeParser as they are at that moment; the tree info is wrapped in a TreeArrayInfoAgent.
        if (dateCoupleSummaryBuildHelper == null) {
            dateCoupleSummaryBuildHelper = new TreeDateCoupleSummaryBuildHelper(shareManager, new TreeArrayInfoAgent(treeArrayInfo), gistSummary, nodeParser);
        }
        return dateCoupleSummaryBuildHelper;
    }

    @Override
    public void flush() {
        // The shared manager is refreshed first, then the helper, which is built here if no value
        // has been read yet.
        shareManager.refresh();
        getDateCoupleSummaryBuildHelper().refresh();
    }

}
