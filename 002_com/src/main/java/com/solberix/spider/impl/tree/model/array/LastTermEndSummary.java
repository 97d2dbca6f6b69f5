/*
 * Gives each tree cell the summary of the date couple that DateCoupleCreatorFactory.lastEnd makes
 * for the primary date grouping. The constructor stores the share manager and tree info, then
 * builds a node parser from the dimension list and the entity's projection matcher. getShowSummary
 * hands each (col, pos) to a TreeDateCoupleSummaryBuildHelper and returns its last summary. The
 * helper is created on first use. flush refreshes the share manager and then the helper.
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

public class LastTermEndSummary extends AbstractTableCalSummary {

    /**
     * Comes from the caller and is passed unchanged into the helper; flush refreshes it before the
     * helper.
     */
    private DateCoupleShareManager<RectangularCoordinate> shareManager;
    private DateCoupleNodeParser nodeParser;
    private TreeDateCoupleSummaryBuildHelper dateCoupleSummaryBuildHelper;

    public LastTermEndSummary(DateCoupleShareManager<RectangularCoordinate> shareManager, TreeArrayInfo treeArrayInfo, SummaryDateGroupType primaryDateGroup, Entity entity, List<BIDimension> biDimensionList, int expandSize) {
        super(expandSize);
        this.shareManager = shareManager;
        this.treeArrayInfo = treeArrayInfo;
        // init is empty here, so the node parser built next is the only setup the constructor does
        // beyond storing fields.
        init();
        initNodeParser(primaryDateGroup, entity, biDimensionList);
    }

    private void initNodeParser(SummaryDateGroupType primaryDateGroup, Entity entity, List<BIDimension> biDimensionList) {
        nodeParser = new TreeDateCoupleNodeParser(biDimensionList, new DimensionDateGroupParser(DateCoupleCreatorFactory.lastEnd(primaryDateGroup), ProjectionMatcherParseUtils.parse(entity)));
    }

    @Override
    public void init() {

    }

    @Override
    public double getShowSummary(int col, int pos) {
        return getDateCoupleSummaryBuildHelper().getLastSummary(col, pos);
    }

    /**
     * Built on first use because the constructor never sets gistSummary. The helper captures
     * whatever gistSummary refers to at that first call, so later reassignment of that field is
     * not seen by it.
     */
    private TreeDateCoupleSummaryBuildHelper getDateCoupleSummaryBuildHelper() {
        if (dateCoupleSummaryBuildHelper == null) {
            dateCoupleSummaryBuildHelper = new TreeDateCoupleSummaryBuildHelper(shareManager, new TreeArrayInfoAgent(treeArrayInfo), gistSummary, nodeParser);
        }
        return dateCoupleSummaryBuildHelper;
    }

    @Override
    public void flush() {
        // The share manager is refreshed before the helper. If no cell has been read yet, this
        // call creates the helper.
        shareManager.refresh();
        getDateCoupleSummaryBuildHelper().refresh();
    }
}
