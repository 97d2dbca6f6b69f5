/*
 * Stores a crossed table in compressed row form. For each cross row, a contiguous slice of
 * valueIndex holds the cross column of every data model row in that cross row, rowIndex holds the
 * data model row itself, and offset marks each slice's start. addInfo fills these arrays once per
 * data model row, in order. The find methods then search a slice, and summaries read values
 * through rowIndex. The class also forwards tree queries to the row and column trees, and sends
 * getSummary and flush to the installed summaries.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;

public class CrossInfo {

    private int rowSize;
    private int colSize;
    private DataModelTree rowTree;
    private DataModelTree colTree;
    private DataModel dataModel;
    private CrossSummary[] summaries;

    /**
     * offset[i] is the first index of cross row i's slice. The slice ends at offset[i+1] - 1, or
     * at the last data model row for the final cross row.
     */
    private int[] offset;
    private int[] valueIndex;
    private int[] rowIndex;

    /**
     * Fill cursors: the cross row being filled, the next free entry, and the next offset slot to
     * write.
     */
    private int cursorRow;
    private int indexOfValue;
    private int indexOfOffset;


    DataModel getDataModel() {
        return dataModel;
    }

    int getRowSize() {
        return rowSize;
    }

    int getColSize() {
        return colSize;
    }

    int offsetAt(int i) {
        return offset[i];
    }

    int rowIndexAt(int i) {
        return rowIndex[i];
    }

    int valueIndexAt(int i) {
        return valueIndex[i];
    }

    /**
     * Returns the first entry whose column is not below col, but only on an exact match. This
     * relies on columns rising within the slice: for columns 1, 3, 5, col 3 gives the middle index
     * and col 2 gives -1.
     */
    int findCol(int min, int max, int col) {
        for (int i = min; i <= max; i++) {
            if (col <= valueIndex[i]) {
                if (col == valueIndex[i]) {
                    return i;
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first entry whose column is at least col, or max when there is none.
     */
    int findColStart(int min, int max, int col) {
        for (int i = min; i <= max; i++) {
            if (col <= valueIndex[i]) {
                return i;
            }
        }
        return max;
    }

    /**
     * Returns the last entry whose column is at most col, or min when there is none.
     */
    int findColEnd(int min, int max, int col) {
        for (int i = max; i >= min; i--) {
            if (col >= valueIndex[i]) {
                return i;
            }
        }
        return min;
    }

    public void addInfo(int row, int col, int rowOfDataModel) {
        // A new cross row records where its slice starts. The cursors move by one only, so row 0
        // must come first and each new row must be exactly one more than the previous.
        if (row != cursorRow) {
            offset[indexOfOffset] = indexOfValue;
            cursorRow++;
            indexOfOffset++;
        }
        valueIndex[indexOfValue] = col;
        rowIndex[indexOfValue] = rowOfDataModel;
        indexOfValue++;
    }

    public void setSummaries(CrossSummary[] summaries) {
        this.summaries = summaries;
    }

    public double getSummary(int summaryIndex, int xColumn, int xPos, int yColumn, int yPos) {
        return summaries[summaryIndex].getSummary(xColumn, xPos, yColumn, yPos);
    }

    public DataModelTree getRowTree() {
        return rowTree;
    }

    public DataModelTree getColTree() {
        return colTree;
    }


    int getRowStart(int column, int pos) {
        return rowTree.getRowStart(column, pos);
    }

    int getRowEnd(int column, int pos) {
        return rowTree.getRowEnd(column, pos);
    }

    int getColStart(int column, int pos) {
        return colTree.getRowStart(column, pos);
    }

    int getColEnd(int column, int pos) {
        return colTree.getRowEnd(column, pos);
    }

    int getAbovePos(int column, int pos) {
        return rowTree.getAbovePos(column, pos);
    }

    int getGroupAbovePos(int column, int pos) {
        return rowTree.getGroupAbovePos(column, pos);
    }

    int getBelowPos(int column, int pos) {
        return rowTree.getBelowPos(column, pos);
    }

    int getFirstPos(int column) {
        return rowTree.getFirstPos(column);
    }

    int getFatherInfo(int column, int pos) {
        return rowTree.getFatherInfo(column, pos);
    }

    int getChildStart(int column, int info) {
        return rowTree.getChildStart(column, info);
    }

    int getChildEnd(int column, int info) {
        return rowTree.getChildEnd(column, info);
    }

    int compareValue(int column, int info1, int info2) {
        return rowTree.compareValue(column, info1, info2);
    }

    int getRowInfoByPos(int column, int pos) {
        return rowTree.getInfoByPos(column, pos);
    }

    int getColInfoByPos(int column, int pos) {
        return colTree.getInfoByPos(column, pos);
    }

    int getPosByInfo(int column, int info) {
        return rowTree.getPosByInfo(column, info);
    }

    int getColumnDeep(int column) {
        return rowTree.getColumnDeep(column);
    }

    int getColColumnDeep(int colColumn) {
        return colTree.getColumnDeep(colColumn);
    }

    /**
     * One more than the row tree's dimension count, so arrays sized by it have one slot per
     * dimension plus one.
     */
    int getRowTreeDepth() {
        return rowTree.getDimensionSize() + 1;
    }

    int getRowChildStart(int column, int info) {
        return rowTree.getChildStart(column, info);
    }

    int getColChildEnd(int column, int info) {
        return colTree.getChildEnd(column, info);
    }

    int getColChildStart(int column, int info) {
        return colTree.getChildStart(column, info);
    }

    int getRowChildEnd(int column, int info) {
        return rowTree.getChildEnd(column, info);
    }

    int getColTreeDepth() {
        return colTree.getDimensionSize() + 1;
    }

    public void flush() {
        if (summaries != null) {
            for (CrossSummary crossSummary : summaries) {
                crossSummary.flush();
            }
        }
    }

    private CrossInfo(int rowSize, int colSize, DataModel dataModel, DataModelTree rowTree, DataModelTree colTree) {
        this.rowSize = rowSize;
        this.colSize = colSize;
        this.dataModel = dataModel;
        // offset[0] is row 0's start, so indexOfOffset begins at 1. valueIndex and rowIndex get
        // one slot per data model row because addInfo runs once per row.
        offset = new int[this.rowSize];
        if (offset.length > 0) {
            offset[0] = 0;
        }
        valueIndex = new int[dataModel.getRowSize()];
        rowIndex = new int[dataModel.getRowSize()];

        cursorRow = 0;
        indexOfValue = 0;
        indexOfOffset = 1;
        this.rowTree = rowTree;
        this.colTree = colTree;
    }

    public DataModel getOriginDataModel() {
        return dataModel;
    }

    public static CrossInfo create(int rowSize, int colSize, DataModel dataModel, DataModelTree rowTree, DataModelTree colTree) {
        return new CrossInfo(rowSize, colSize, dataModel, rowTree, colTree);
    }
}
