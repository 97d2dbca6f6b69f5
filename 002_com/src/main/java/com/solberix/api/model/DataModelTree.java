/*
 * Each node covers a range of the base model's sorted rows. Positional methods take a dimension
 * column plus either a pos or an info, and getPosByInfo and getInfoByPos convert between the two.
 */
package com.solberix.api.model;

import java.util.Comparator;

/**
 * A tree laid over a data model sorted by its dimension columns. A group of dimension column c is
 * addressed by its position (pos) among the groups of that column, or by its info, the index of
 * its first row; each group spans the rows [rowStart, rowEnd).
 */
public interface DataModelTree extends Tree, SortableTree {

    @Override
    DataModelTree getNode(int index);

    @Override
    DataModelTree getNode(Object value);

    DataModel getBaseDataModel();

    DataModel toDataModel();

    int[] getRowIndex();

    int getPos();

    int getColumn();

    int getDimensionSize();

    int getRowStart();

    int getRowEnd();

    /**
     * Together with getRowEnd it gives the half-open row range of group pos in column; e.g. a
     * start of 4 and an end of 7 cover rows 4, 5 and 6.
     */
    int getRowStart(int column, int pos);

    int getRowEnd(int column, int pos);

    int getColumnDeep(int column);

    Object getValue(int column, int pos);

    double getSummary(int column, int pos, int summaryIndex);

    int getAbovePos(int column, int pos);

    int getGroupAbovePos(int column, int pos);

    int getBelowPos(int column, int pos);

    int getFirstPos(int column);

    /**
     * pos and info number the same group differently, so give each method the one its parameter
     * names; getChildStart and getChildEnd take an info.
     */
    int getPosByInfo(int column, int info);

    int getInfoByPos(int column, int pos);

    int getFatherInfo(int column, int pos);

    int getChildStart(int column, int info);

    int getChildEnd(int column, int info);

    int compareValue(int column, int info1, int info2);

    double[] getAvgSummary(int column, int summaryIndex);

    boolean[] getTopNSummary(int column, int summaryIndex, int n);

    boolean[] getBottomNSummary(int column, int summaryIndex, int n);

    boolean[] getGlobalTopNSummary(int column, int summaryIndex, int n);

    boolean[] getGlobalBottomNSummary(int column, int summaryIndex, int n);

    void dimensionSortByGist(int dimensionIndex, int gistIndex, boolean isAsc);

    @Override
    void dimensionSort(int dimensionIndex, boolean isAsc, Comparator<String> comparator);
}
