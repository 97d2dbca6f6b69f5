/*
 * Computes current and last date-couple summaries for tree table cells and caches one
 * DateCoupleSummary per column. Each summary is built on first use from two parts: the node
 * parser's key builder, and the share manager's position map, which a TreeRowSummaryIterator fills
 * by visiting every position of the column. refresh clears only this helper's cache.
 */
package com.solberix.spider.impl.bi.assist.date.summary;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.row.RowDataFactory;
import com.solberix.spider.impl.bi.assist.date.share.DateCoupleShareManager;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.bi.group.date.dimension.DateCoupleNodeParser;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummary;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryImpl;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryKeyBuilder;
import com.solberix.spider.impl.tree.model.array.Summary;
import com.solberix.spider.impl.tree.model.array.TreeArrayInfoAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeDateCoupleSummaryBuildHelper{
    private DateCoupleShareManager<RectangularCoordinate> shareManager;
    //树表数据结构
    private TreeArrayInfoAgent treeArrayInfo;
    private DataModel dataModel;
    //树表汇总结构
    private Summary gistSummary;
    private DateCoupleNodeParser dateCoupleNodeParser;
    private Map<RectangularCoordinate, DateCoupleSummary<Double>> summaryMap;

    public TreeDateCoupleSummaryBuildHelper(DateCoupleShareManager<RectangularCoordinate> shareManager, TreeArrayInfoAgent treeArrayInfo, Summary gistSummary, DateCoupleNodeParser dateCoupleNodeParser) {
        this.shareManager = shareManager;
        this.treeArrayInfo = treeArrayInfo;
        this.dataModel = treeArrayInfo.getDataModel();
        this.gistSummary = gistSummary;
        this.dateCoupleNodeParser = dateCoupleNodeParser;
        summaryMap = new HashMap<>();
    }

    /**
     * pos is not part of the cache key, so every position in a column shares one summary. The
     * data-model row found for (column, pos) is what that summary is asked about.
     */
    public double getCurrentSummary(int column, int pos) {
        DateCoupleSummary<Double> summary = getDateCoupleSummary(makeRectangularCoordinate( column, pos));
        int row = treeArrayInfo.getRowCountInDataModel(column, pos);
        return summary.getCurrentSummary(RowDataFactory.create(dataModel, row));
    }

    /**
     * Does the same lookup as getCurrentSummary but asks the shared summary for its last value.
     */
    public double getLastSummary(int column, int pos) {
        DateCoupleSummary<Double> summary = getDateCoupleSummary(makeRectangularCoordinate(column, pos));
        int row = treeArrayInfo.getRowCountInDataModel(column, pos);
        return summary.getLastSummary(RowDataFactory.create(dataModel, row));
    }

    /**
     * x is always 0 and pos is ignored, so (3, 8) and (3, 0) both give (0, 3).
     * TreeDateCoupleNodeParser returns dimensions only when xCol is 0.
     */
    private RectangularCoordinate makeRectangularCoordinate(int column, int pos) {
        return new RectangularCoordinate(0,column);
    }

    /**
     * Builds a missing entry before reading it, so each column is set up once until refresh.
     */
    private DateCoupleSummary<Double> getDateCoupleSummary(RectangularCoordinate coordinate) {
        if (!summaryMap.containsKey(coordinate)) {
            summaryMap.put(coordinate, initDateCoupleSummary(coordinate));
        }
        return summaryMap.get(coordinate);
    }

    private DateCoupleSummary<Double> initDateCoupleSummary(RectangularCoordinate coordinate) {
        DateCoupleSummaryKeyBuilder summaryKeyHelper = dateCoupleNodeParser.getSummaryHelper(coordinate);
        // The coordinate's Y, which holds the column, decides which column the iterator walks.
        TreeRowSummaryIterator treeRowSummaryIterator = new TreeRowSummaryIterator(treeArrayInfo, gistSummary, coordinate.getY());
        Map<Integer, List<RectangularCoordinate>> positionMap = shareManager.getPositionMap(summaryKeyHelper, treeRowSummaryIterator);
        // TreeRowSummaryIterator builds positions as RectangularCoordinate(column, pos), and here
        // they are read back through getX() and getY() to fetch each value from gistSummary.
        // Passing the shared compressor keeps the lookup keys numbered like the map.
        return DateCoupleSummaryImpl.create(positionMap, rc -> gistSummary.getSummary(rc.getX(), rc.getY()), summaryKeyHelper, shareManager.getCompressor());
    }

    public void refresh() {
        summaryMap = new HashMap<>();
    }
}
