/*
 * Computes current and last date-couple summaries for cross table cells and caches one
 * DateCoupleSummary for each pair of column indices. Each summary is built on first use from two
 * parts: the node parser's key builder, and the share manager's position map, which a
 * CrossRowSummaryIterator fills by walking every position of that pair. Cell values are read back
 * from gistSummary. refresh clears only this helper's cache, not the share manager's.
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
import com.solberix.spider.impl.bi.model.cross.CrossTabPosition;
import com.solberix.spider.impl.bi.model.cross.summary.CrossInfoAgent;
import com.solberix.spider.impl.bi.model.cross.summary.CrossSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrossDateCoupleSummaryBuildHelper {
    private DateCoupleShareManager<CrossTabPosition> shareManager;
    //交叉表数据结构
    private CrossInfoAgent crossInfo;
    private DataModel dataModel;
    //交叉表汇总结构
    private CrossSummary gistSummary;
    private DateCoupleNodeParser dateCoupleNodeParser;
    private Map<RectangularCoordinate, DateCoupleSummary<Double>> summaryMap;

    public CrossDateCoupleSummaryBuildHelper(DateCoupleShareManager<CrossTabPosition> shareManager, CrossInfoAgent crossInfo, CrossSummary gistSummary, DateCoupleNodeParser dateCoupleNodeParser) {
        this.shareManager = shareManager;
        this.crossInfo = crossInfo;
        this.dataModel = crossInfo.getDataModel();
        this.gistSummary = gistSummary;
        this.dateCoupleNodeParser = dateCoupleNodeParser;
        summaryMap = new HashMap<>();
    }

    /**
     * The positions are not part of the cache key, so all cells under the same colColumn and
     * column share one summary. The data-model row found for (colPos, pos) is what that summary is
     * asked about.
     */
    public double getCurrentSummary(int colColumn, int colPos, int column, int pos) {
        DateCoupleSummary<Double> summary = getDateCoupleSummary(makeRectangularCoordinate(colColumn, colPos, column, pos));
        int row = crossInfo.getRowCountInDataModel(colColumn, colPos, column, pos);
        return summary.getCurrentSummary(RowDataFactory.create(dataModel, row));
    }

    /**
     * Does the same lookup as getCurrentSummary but asks the shared summary for its last value.
     */
    public double getLastSummary(int colColumn, int colPos, int column, int pos) {
        DateCoupleSummary<Double> summary = getDateCoupleSummary(makeRectangularCoordinate(colColumn, colPos, column, pos));
        int row = crossInfo.getRowCountInDataModel(colColumn, colPos, column, pos);
        return summary.getLastSummary(RowDataFactory.create(dataModel, row));
    }

    /**
     * colPos and pos are ignored, so (2, 5, 1, 7) and (2, 0, 1, 3) both map to the coordinate (2,
     * 1).
     */
    private RectangularCoordinate makeRectangularCoordinate(int colColumn, int colPos, int column, int pos) {
        return new RectangularCoordinate(colColumn, column);
    }

    /**
     * Builds a missing entry before reading it, so each coordinate is set up once until refresh.
     */
    private DateCoupleSummary<Double> getDateCoupleSummary(RectangularCoordinate coordinate) {
        if (!summaryMap.containsKey(coordinate)) {
            summaryMap.put(coordinate, initDateCoupleSummary(coordinate));
        }
        return summaryMap.get(coordinate);
    }

    private DateCoupleSummary<Double> initDateCoupleSummary(RectangularCoordinate coordinate) {
        DateCoupleSummaryKeyBuilder summaryKeyHelper = dateCoupleNodeParser.getSummaryHelper(coordinate);
        // The coordinate's Y is passed as the column and its X as the colColumn.
        CrossRowSummaryIterator crossRowSummaryIterator = new CrossRowSummaryIterator(crossInfo, gistSummary, coordinate.getY(), coordinate.getX());
        Map<Integer, List<CrossTabPosition>> positionMap = shareManager.getPositionMap(summaryKeyHelper, crossRowSummaryIterator);
        // Each grouped position is valued by reading gistSummary at its four indices. Passing the
        // share manager's own compressor gives the summary the same Integer numbering that the
        // position map was keyed with.
        return DateCoupleSummaryImpl.create(positionMap, ps -> gistSummary.getSummary(ps.getXColumn(), ps.getXPos(), ps.getYColumn(), ps.getYPos()), summaryKeyHelper, shareManager.getCompressor());
    }

    public void refresh() {
        summaryMap = new HashMap<>();
    }

}
