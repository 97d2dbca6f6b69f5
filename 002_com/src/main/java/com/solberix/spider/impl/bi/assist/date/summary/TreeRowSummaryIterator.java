/*
 * Visits every position of one tree table column, from 0 up to its depth. For the current position
 * it reports the data-model row, a RectangularCoordinate(column, position) and the gistSummary
 * value. The depth is read again from treeArrayInfo on each next().
 */
package com.solberix.spider.impl.bi.assist.date.summary;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.row.RowData;
import com.solberix.api.model.row.RowDataFactory;
import com.solberix.spider.impl.bi.assist.date.summary.point.RectangularCoordinate;
import com.solberix.spider.impl.bi.group.date.summary.RowSummaryIterator;
import com.solberix.spider.impl.tree.model.array.Summary;
import com.solberix.spider.impl.tree.model.array.TreeArrayInfoAgent;

public class TreeRowSummaryIterator implements RowSummaryIterator<RectangularCoordinate, Double> {
    //树表数据结构
    private TreeArrayInfoAgent treeArrayInfo;
    private DataModel dataModel;
    //树表汇总结构
    private Summary gistSummary;
    private final int column;
    private int currentColumnDeep;

    public TreeRowSummaryIterator(TreeArrayInfoAgent treeArrayInfo, Summary gistSummary, int column) {
        this.treeArrayInfo = treeArrayInfo;
        this.dataModel = treeArrayInfo.getDataModel();
        this.gistSummary = gistSummary;
        this.column = column;
        // Starting at -1 makes the first next() move to position 0. A depth of 3 yields positions
        // 0, 1 and 2, and a depth of 0 yields none.
        this.currentColumnDeep = -1;
    }

    @Override
    public boolean next() {
        return ++currentColumnDeep < getColumnDeep(column);
    }

    @Override
    public RowData getRowData() {
        int row = treeArrayInfo.getRowCountInDataModel(column, currentColumnDeep);
        return RowDataFactory.create(dataModel, row);
    }

    @Override
    public RectangularCoordinate getPoint() {
        // Creates a new object on each call, because the share manager keeps each point in its
        // position lists.
        return new RectangularCoordinate(column, currentColumnDeep);
    }

    @Override
    public Double getSummaryValue() {
        return getGistSummary(column, currentColumnDeep);
    }

    private double getGistSummary(int col, int pos) {
        return gistSummary.getSummary(col, pos);
    }

    private int getColumnDeep(int col) {
        return treeArrayInfo.getColumnDeep(col);
    }
}
