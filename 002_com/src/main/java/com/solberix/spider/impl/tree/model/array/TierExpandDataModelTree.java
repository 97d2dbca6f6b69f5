/*
 * Decorates a DataModelTree built with extra expanded dimension columns so that it looks like a
 * tree with only the first dimensionSize dimension levels. Nodes at column depth dimensionSize
 * report zero children, which stops walks that use getSize to bound getNode. When converted to a
 * DataModel, the expanded columns between the dimension columns and the summary columns are
 * dropped through ColOffsetDataModel. Children from getNode are rewrapped with the same
 * dimensionSize, so the cutoff applies at every level. Every other method forwards unchanged.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.impl.model.AbstractTree;

import java.util.Comparator;

public class TierExpandDataModelTree extends AbstractTree {
    private DataModelTree dataModelTree;
    /**
     * Number of leading dimension columns to keep, and also the column depth at which nodes are
     * reported as leaves.
     */
    private int dimensionSize;

    public TierExpandDataModelTree(DataModelTree dataModelTree, int dimensionSize) {
        this.dataModelTree = dataModelTree;
        this.dimensionSize = dimensionSize;
    }

    @Override
    public double getSummary(int index) {
        return dataModelTree.getSummary(index);
    }


    @Override
    public Object getValue() {
        return dataModelTree.getValue();
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc) {
        dataModelTree.dimensionSort(dimensionIndex, isAsc);
    }

    /**
     * Relies on getColumn of the wrapped node. At depth dimensionSize it returns 0 even though the
     * wrapped tree has deeper expanded levels below.
     */
    @Override
    public int getSize() {
        if (getColumn() == dimensionSize) {
            return 0;
        }
        return dataModelTree.getSize();
    }

    @Override
    public int getSummarySize() {
        return dataModelTree.getSummarySize();
    }

    @Override
    public int getRowStart() {
        return dataModelTree.getRowStart();
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc, Comparator<String> comparator) {
        dataModelTree.dimensionSort(dimensionIndex, isAsc, comparator);
    }

    @Override
    public void dimensionSortByGist(int dimensionIndex, int gistIndex, boolean isAsc) {
        dataModelTree.dimensionSortByGist(dimensionIndex, gistIndex, isAsc);
    }

    @Override
    public int getRowEnd() {
        return dataModelTree.getRowEnd();
    }

    @Override
    public int getPos() {
        return dataModelTree.getPos();
    }

    @Override
    public int getColumn() {
        return dataModelTree.getColumn();
    }

    @Override
    public void dimensionSort(int dimensionIndex, int targetIndex, boolean isAsc) {
        dataModelTree.dimensionSort(dimensionIndex, targetIndex, isAsc);
    }

    @Override
    public int getDimensionSize() {
        return dataModelTree.getDimensionSize();
    }

    @Override
    public int getRowStart(int column, int pos) {
        return dataModelTree.getRowStart(column, pos);
    }

    @Override
    public int getRowEnd(int column, int pos) {
        return dataModelTree.getRowEnd(column, pos);
    }

    @Override
    public void targetSort(int targetIndex, boolean isAsc) {
        dataModelTree.targetSort(targetIndex, isAsc);
    }

    @Override
    public int getAbovePos(int column, int pos) {
        return dataModelTree.getAbovePos(column, pos);
    }

    @Override
    public int getGroupAbovePos(int column, int pos) {
        return dataModelTree.getGroupAbovePos(column, pos);
    }

    @Override
    public int getBelowPos(int column, int pos) {
        return dataModelTree.getBelowPos(column, pos);
    }

    @Override
    public int getFirstPos(int column) {
        return dataModelTree.getFirstPos(column);
    }

    @Override
    public int getPosByInfo(int column, int info) {
        return dataModelTree.getPosByInfo(column, info);
    }

    @Override
    public int getFatherInfo(int column, int pos) {
        return dataModelTree.getFatherInfo(column, pos);
    }

    @Override
    public int getChildStart(int column, int info) {
        return dataModelTree.getChildStart(column, info);
    }

    @Override
    public int getChildEnd(int column, int info) {
        return dataModelTree.getChildEnd(column, info);
    }

    @Override
    public int compareValue(int column, int info1, int info2) {
        return dataModelTree.compareValue(column, info1, info2);
    }

    @Override
    public int getInfoByPos(int column, int pos) {
        return dataModelTree.getInfoByPos(column, pos);
    }

    @Override
    public int getColumnDeep(int column) {
        return dataModelTree.getColumnDeep(column);
    }

    @Override
    public Object getValue(int column, int pos) {
        return dataModelTree.getValue(column, pos);
    }

    @Override
    public double getSummary(int column, int pos, int summaryIndex) {
        return dataModelTree.getSummary(column, pos, summaryIndex);
    }

    @Override
    public double[] getAvgSummary(int column, int summaryIndex) {
        return dataModelTree.getAvgSummary(column, summaryIndex);
    }

    @Override
    public boolean[] getTopNSummary(int column, int summaryIndex, int n) {
        return dataModelTree.getTopNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getBottomNSummary(int column, int summaryIndex, int n) {
        return dataModelTree.getBottomNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalTopNSummary(int column, int summaryIndex, int n) {
        return dataModelTree.getGlobalTopNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalBottomNSummary(int column, int summaryIndex, int n) {
        return dataModelTree.getGlobalBottomNSummary(column, summaryIndex, n);
    }

    /**
     * Applies the same column remapping as toDataModel, so both views expose dimensionSize +
     * summarySize columns.
     */
    @Override
    public DataModel getBaseDataModel() {
        DataModel baseDataModel = dataModelTree.getBaseDataModel();
        int[] offset = getOffset(baseDataModel);
        return ColOffsetDataModel.create(baseDataModel, offset);
    }

    @Override
    public DataModel toDataModel() {
        DataModel dataModel = dataModelTree.toDataModel();
        int[] offset = getOffset(dataModel);
        return ColOffsetDataModel.create(dataModel, offset);
    }

    // Keeps the leading dimension columns and the trailing summary columns, skipping the expanded dimension columns in between
    private int[] getOffset(DataModel dataModel) {
        int summarySize = getSummarySize();
        // Example: with 7 columns, summarySize 2 and dimensionSize 2, expandDimensionSize is 3 and
        // the offset becomes [0, 1, 5, 6]. Columns 2 to 4 are skipped.
        int expandDimensionSize = dataModel.getColumnSize() - summarySize - dimensionSize;
        int[] offset = new int[dimensionSize + summarySize];
        for (int i = 0; i < offset.length; i++) {
            offset[i] = i >= dimensionSize ? expandDimensionSize + i : i;
        }
        return offset;
    }

    /**
     * The rewrap keeps the depth cutoff in force for the child's own getSize.
     */
    @Override
    public DataModelTree getNode(int i) {
        return new TierExpandDataModelTree(dataModelTree.getNode(i), dimensionSize);
    }

    /**
     * A missing child stays null instead of being wrapped.
     */
    @Override
    public DataModelTree getNode(Object value) {
        DataModelTree node = dataModelTree.getNode(value);
        return node == null ? null : new TierExpandDataModelTree(node, dimensionSize);
    }
}
