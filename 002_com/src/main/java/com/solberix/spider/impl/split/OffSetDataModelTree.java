/*
 * Presents a wrapped DataModelTree through a remapped set of summary indices, so callers see only
 * a chosen subset and order of the wrapped tree's summaries. Each method that takes a summary
 * index translates position i to realIndex[i] before delegating, and the rest pass straight
 * through. getBaseDataModel and toDataModel wrap the wrapped tree's model in a ColOffsetDataModel
 * with a matching column map. getNode wraps each child node with the same mapping, so the
 * remapping carries on as callers walk the tree.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.impl.datamodel.ColOffsetDataModel;

import java.util.Comparator;

public class OffSetDataModelTree implements DataModelTree {
    /**
     * Position i in this view stands for summary realIndex[i] of the wrapped tree; its length is
     * the summary count this view reports.
     */
    private int[] realIndex;
    private DataModelTree tree;
    /**
     * Number of leading dimension columns in the data model; used only to build the column map in
     * getDataModelOffSet.
     */
    private int dimensionSize;

    public OffSetDataModelTree(DataModelTree tree, int[] realIndex, int dimensionSize) {
        this.realIndex = realIndex;
        this.tree = tree;
        this.dimensionSize = dimensionSize;
    }

    @Override
    public double getSummary(int summaryIndex) {
        return tree.getSummary(realIndex[summaryIndex]);
    }

    @Override
    public Object getValue() {
        return tree.getValue();
    }


    @Override
    public void dimensionSort(int dimensionIndex, boolean asc) {
        tree.dimensionSort(dimensionIndex, asc);
    }

    @Override
    public int getSize() {
        return tree.getSize();
    }

    @Override
    public int getSummarySize() {
        // Counts the remapped summaries, not the wrapped tree's, so indices 0 to realIndex.length
        // - 1 are valid here.
        return realIndex.length;
    }

    @Override
    public int getRowStart() {
        return tree.getRowStart();
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean asc, Comparator<String> comparator) {
        tree.dimensionSort(dimensionIndex, asc, comparator);
    }

    @Override
    public int getRowEnd() {
        return tree.getRowEnd();
    }

    @Override
    public int getPos() {
        return tree.getPos();
    }

    @Override
    public int getColumn() {
        return tree.getColumn();
    }

    @Override
    public int getDimensionSize() {
        return tree.getDimensionSize();
    }

    @Override
    public int getRowStart(int col, int pos) {
        return tree.getRowStart(col, pos);
    }

    @Override
    public void dimensionSortByGist(int i, int summaryIndex, boolean asc) {
        // Only the summary index is remapped; the dimension index i passes through unchanged.
        tree.dimensionSortByGist(i, realIndex[summaryIndex], asc);
    }

    @Override
    public int getRowEnd(int col, int pos) {
        return tree.getRowEnd(col, pos);
    }

    @Override
    public int getAbovePos(int groupDeep, int pos) {
        return tree.getAbovePos(groupDeep, pos);
    }

    @Override
    public int getGroupAbovePos(int column, int pos) {
        return tree.getGroupAbovePos(column, pos);
    }

    @Override
    public void dimensionSort(int dimensionIndex, int gistIndex, boolean asc) {
        tree.dimensionSort(dimensionIndex, realIndex[gistIndex], asc);
    }

    @Override
    public int getBelowPos(int groupDeep, int pos) {
        return tree.getBelowPos(groupDeep, pos);
    }

    @Override
    public int getFirstPos(int groupDeep) {
        return tree.getFirstPos(groupDeep);
    }

    @Override
    public void targetSort(int targetIndex, boolean asc) {
        tree.targetSort(realIndex[targetIndex], asc);
    }

    @Override
    public int getPosByInfo(int groupDeep, int row) {
        return tree.getPosByInfo(groupDeep, row);
    }

    @Override
    public int getFatherInfo(int index, int pos) {
        return tree.getFatherInfo(index, pos);
    }

    @Override
    public int getChildStart(int index, int pos) {
        return tree.getChildStart(index, pos);
    }

    @Override
    public int getChildEnd(int index, int pos) {
        return tree.getChildEnd(index, pos);
    }

    @Override
    public int compareValue(int i, int j, int k) {
        return tree.compareValue(i, j, k);
    }

    @Override
    public int getInfoByPos(int groupDeep, int pos) {
        return tree.getInfoByPos(groupDeep, pos);
    }

    @Override
    public int getColumnDeep(int i) {
        return tree.getColumnDeep(i);
    }

    @Override
    public Object getValue(int deep, int postion) {
        return tree.getValue(deep, postion);
    }

    @Override
    public double getSummary(int pos, int deep, int i) {
        return tree.getSummary(pos, deep, realIndex[i]);
    }

    @Override
    public double[] getAvgSummary(int row, int col) {
        return tree.getAvgSummary(row, realIndex[col]);
    }

    @Override
    public boolean[] getTopNSummary(int start, int n, int column) {
        // Only n is remapped through realIndex; start and column reach the wrapped tree as given.
        return tree.getTopNSummary(start, realIndex[n], column);
    }

    @Override
    public boolean[] getBottomNSummary(int start, int n, int column) {
        return tree.getBottomNSummary(start,realIndex[n],column);
    }

    @Override
    public boolean[] getGlobalTopNSummary(int start, int n, int column) {
        return tree.getGlobalTopNSummary(start,realIndex[n],column);
    }

    @Override
    public boolean[] getGlobalBottomNSummary(int start, int n, int column) {
        return tree.getGlobalBottomNSummary(start,realIndex[n],column);
    }

    @Override
    public DataModel getBaseDataModel() {
        int[] offset = getDataModelOffSet();
        // The column map is rebuilt on each call rather than cached.
        return ColOffsetDataModel.create(tree.getBaseDataModel(), offset);
    }

    @Override
    public DataModel toDataModel() {
        int[] offset = getDataModelOffSet();
        return ColOffsetDataModel.create(tree.toDataModel(), offset);

    }

    @Override
    public int[] getRowIndex() {
        return tree.getRowIndex();
    }

    /**
     * Builds the column map for ColOffsetDataModel: dimension columns keep their places, and each
     * summary column follows them, shifted by dimensionSize. Example: dimensionSize 2 and
     * realIndex {3, 0} give {0, 1, 5, 2}.
     */
    private int[] getDataModelOffSet() {
        int[] offset = new int[dimensionSize + realIndex.length];
        for (int i = 0; i < offset.length; i++) {
            if (i < dimensionSize) {
                offset[i] = i;
            } else {
                // Summary columns sit after the dimension columns in the data model, so a summary
                // index is shifted by dimensionSize.
                offset[i] = realIndex[i - dimensionSize] + dimensionSize;
            }
        }
        return offset;
    }

    @Override
    public DataModelTree getNode(int row) {
        // The child node is wrapped again with the same realIndex and dimensionSize, so summary
        // lookups on it stay remapped.
        return new OffSetDataModelTree(tree.getNode(row), realIndex, dimensionSize);
    }

    @Override
    public DataModelTree getNode(Object o) {
        return new OffSetDataModelTree(tree.getNode(o), realIndex, dimensionSize);

    }
}
