/*
 * Walks every position pair of one colColumn and column in a cross table, with the colColumn
 * position cycling fastest. For the current pair it reports the data-model row, a CrossTabPosition
 * and the gistSummary value. Both depths are read again from crossInfo on every next() call.
 */
package com.solberix.spider.impl.bi.assist.date.summary;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.row.RowData;
import com.solberix.api.model.row.RowDataFactory;
import com.solberix.spider.impl.bi.group.date.summary.RowSummaryIterator;
import com.solberix.spider.impl.bi.model.cross.CrossTabPosition;
import com.solberix.spider.impl.bi.model.cross.summary.CrossInfoAgent;
import com.solberix.spider.impl.bi.model.cross.summary.CrossSummary;

public class CrossRowSummaryIterator implements RowSummaryIterator<CrossTabPosition, Double> {
    //交叉表数据结构
    private CrossInfoAgent crossInfo;
    private DataModel dataModel;
    //交叉表汇总结构
    private CrossSummary gistSummary;
    private final int column;
    private final int colColumn;
    private int currentColumnDeep;
    private int currentColColumnDeep;

    public CrossRowSummaryIterator(CrossInfoAgent crossInfo, CrossSummary gistSummary, int column, int colColumn) {
        this.crossInfo = crossInfo;
        this.dataModel = crossInfo.getDataModel();
        this.gistSummary = gistSummary;
        this.column = column;
        this.colColumn = colColumn;
        this.currentColumnDeep = 0;
        // Starting at -1 lets the first next() land on (0, 0) instead of skipping it.
        currentColColumnDeep = -1;
    }

    @Override
    public boolean next() {
        // Advances the colColumn position first; once it reaches getColColumnDeep, it wraps to 0
        // and the column position advances. With both depths at 2, this yields (colPos, pos) =
        // (0,0), (1,0), (0,1), (1,1), then false.
        if (++currentColColumnDeep < getColColumnDeep(colColumn)){
            return true;
        }
        currentColColumnDeep = 0;
        return ++currentColumnDeep < getColumnDeep(column);
    }

    @Override
    public RowData getRowData() {
        int row = crossInfo.getRowCountInDataModel(colColumn, currentColColumnDeep, column, currentColumnDeep);
        return RowDataFactory.create(dataModel, row);
    }

    @Override
    public CrossTabPosition getPoint() {
        // Creates a new object on each call, because the share manager stores each point in its
        // position lists.
        return new CrossTabPosition(colColumn, currentColColumnDeep, column, currentColumnDeep);
    }

    @Override
    public Double getSummaryValue() {
        return getGistSummary(colColumn, currentColColumnDeep, column, currentColumnDeep);
    }

    private double getGistSummary(int colColumn, int colPos, int col, int pos) {
        return gistSummary.getSummary(colColumn, colPos, col, pos);
    }

    private int getColumnDeep(int col) {
        return crossInfo.getColumnDeep(col);
    }

    private int getColColumnDeep(int colColumn) {
        return crossInfo.getColColumnDeep(colColumn);
    }
}
