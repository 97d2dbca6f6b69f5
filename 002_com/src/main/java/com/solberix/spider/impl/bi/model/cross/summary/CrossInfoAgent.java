/*
 * Makes the package-private index arrays, slice searches and tree queries of a CrossInfo available
 * outside its package, passing each call straight through. Row-side queries reach the row tree,
 * while column start and end reach the column tree.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.model.DataModel;

public class CrossInfoAgent {
    private CrossInfo crossInfo;

    public CrossInfoAgent(CrossInfo crossInfo) {
        this.crossInfo = crossInfo;
    }

    public int getRowTreeDepth() {
        return crossInfo.getRowTreeDepth();
    }

    public int getInfoByPos(int column, int pos) {
        return crossInfo.getRowInfoByPos(column, pos);
    }

    public int offsetAt(int i) {
        return crossInfo.offsetAt(i);
    }

    public int rowIndexAt(int i) {
        return crossInfo.rowIndexAt(i);
    }

    public int getColumnDeep(int column) {
        return crossInfo.getColumnDeep(column);
    }

    public int getColColumnDeep(int column) {
        return crossInfo.getColColumnDeep(column);
    }

    public int getColStart(int col, int pos) {
        return crossInfo.getColStart(col, pos);
    }

    public int getColEnd(int col, int pos) {
        return crossInfo.getColEnd(col, pos);
    }

    public int getRowStart(int col, int pos) {
        return crossInfo.getRowStart(col, pos);
    }

    public int getRowEnd(int col, int pos) {
        return crossInfo.getRowEnd(col, pos);
    }

    public int getRowSize() {
        return crossInfo.getRowSize();
    }

    public int findCol(int min, int max, int col) {
        return crossInfo.findCol(min, max, col);
    }

    public int findColStart(int min, int max, int col) {
        return crossInfo.findColStart(min, max, col);
    }

    public int findColEnd(int min, int max, int col) {
        return crossInfo.findColEnd(min, max, col);
    }

    public int valueIndexAt(int i) {
        return crossInfo.valueIndexAt(i);
    }

    /**
     * The column tree depth minus one, which equals the column tree's dimension size.
     */
    public int getColColumn() {
        return crossInfo.getColTreeDepth() - 1;
    }

    /**
     * Returns the total cross column count from CrossInfo, whatever colColumn is passed.
     */
    public int getColPosSize(int colColumn) {
        return crossInfo.getColSize();
    }

    /**
     * This is also the length of the valueIndex and rowIndex arrays.
     */
    public int getDataModelRowSize() {
        return crossInfo.getOriginDataModel().getRowSize();
    }

    public DataModel getDataModel() {
        return crossInfo.getDataModel();
    }

    /**
     * Delegates to CrossSummaryUtils with the wrapped CrossInfo.
     */
    public int getRowCountInDataModel(int colColumn, int colPos, int col, int pos) {
        return CrossSummaryUtils.getRowCountInDataModel(crossInfo, colColumn, colPos, col, pos);
    }

    public CrossInfo getCrossInfo() {
        return crossInfo;
    }

}
