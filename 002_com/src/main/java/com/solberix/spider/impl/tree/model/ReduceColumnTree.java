/*
 * Presents a DataModelTree as if it had only its first dimensionSize dimension columns. Each
 * wrapper records its depth in currentColumn, starting at 0 for the root and growing by one per
 * getNode. getSize reports no children once that depth reaches dimensionSize, which cuts the walk
 * off below the kept levels. Nearly every other query, sorts included, is forwarded unchanged, so
 * sorting through the wrapper changes the wrapped tree itself. toDataModel is the one place that
 * rebuilds columns, dropping the hidden dimensions between the kept ones and the summaries.
 */
package com.solberix.spider.impl.tree.model;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.impl.datamodel.ColOffsetDataModel;

import java.util.Comparator;
import java.util.stream.IntStream;

public class ReduceColumnTree implements DataModelTree {

    private DataModelTree tree;
    /**
     * Number of dimension levels kept; getDimensionSize reports this instead of the wrapped count,
     * and toDataModel sizes its column list from it.
     */
    private int dimensionSize;
    /**
     * Depth of this node below the root the wrapper was created on, 0 for that root.
     */
    private int currentColumn;

    private ReduceColumnTree(DataModelTree tree, int dimensionSize, int currentColumn) {
        this.tree = tree;
        this.dimensionSize = dimensionSize;
        this.currentColumn = currentColumn;
    }

    /**
     * Returns the tree itself when no level would be hidden, e.g. asking for 3 dimensions of a
     * 3-dimension tree, so a wrapper is only added when it removes something.
     */
    public static DataModelTree create(DataModelTree tree, int dimensionSize) {
        if (dimensionSize >= tree.getDimensionSize()) {
            return tree;
        }
        return new ReduceColumnTree(tree, dimensionSize, 0);
    }

    @Override
    public int getRowStart() {
        return tree.getRowStart();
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
        return dimensionSize;
    }

    @Override
    public int getRowStart(int column, int pos) {
        return tree.getRowStart(column, pos);
    }

    @Override
    public int getRowEnd(int column, int pos) {
        return tree.getRowEnd(column, pos);
    }

    @Override
    public int getAbovePos(int column, int pos) {
        return tree.getAbovePos(column, pos);
    }

    @Override
    public int getGroupAbovePos(int column, int pos) {
        return tree.getGroupAbovePos(column, pos);
    }

    @Override
    public int getBelowPos(int column, int pos) {
        return tree.getBelowPos(column, pos);
    }

    @Override
    public int getFirstPos(int column) {
        return tree.getFirstPos(column);
    }

    @Override
    public int getPosByInfo(int column, int info) {
        return tree.getPosByInfo(column, info);
    }

    @Override
    public int getFatherInfo(int column, int pos) {
        return tree.getFatherInfo(column, pos);
    }

    @Override
    public int getChildStart(int column, int info) {
        return tree.getChildStart(column, info);
    }

    @Override
    public int getChildEnd(int column, int info) {
        return tree.getChildEnd(column, info);
    }

    @Override
    public int compareValue(int column, int info1, int info2) {
        return tree.compareValue(column, info1, info2);
    }

    @Override
    public int getInfoByPos(int column, int pos) {
        return tree.getInfoByPos(column, pos);
    }

    @Override
    public int getColumnDeep(int column) {
        return tree.getColumnDeep(column);
    }

    @Override
    public Object getValue(int column, int pos) {
        return tree.getValue(column, pos);
    }

    @Override
    public double getSummary(int column, int pos, int summaryIndex) {
        return tree.getSummary(column, pos, summaryIndex);
    }

    @Override
    public double[] getAvgSummary(int column, int summaryIndex) {
        return tree.getAvgSummary(column, summaryIndex);
    }

    @Override
    public boolean[] getTopNSummary(int column, int summaryIndex, int n) {
        return tree.getTopNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getBottomNSummary(int column, int summaryIndex, int n) {
        return tree.getBottomNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalTopNSummary(int column, int summaryIndex, int n) {
        return tree.getGlobalTopNSummary(column, summaryIndex, n);
    }

    @Override
    public boolean[] getGlobalBottomNSummary(int column, int summaryIndex, int n) {
        return tree.getGlobalBottomNSummary(column, summaryIndex, n);
    }

    @Override
    public DataModel getBaseDataModel() {
        return tree.getBaseDataModel();
    }

    @Override
    public DataModel toDataModel() {
        // Builds one entry per visible column: the kept dimension indices unchanged, then each
        // summary index shifted past all of the wrapped tree's dimensions. With 3 wrapped
        // dimensions, dimensionSize 2 and 2 summaries this gives [0, 1, 3, 4], leaving out wrapped
        // column 2.
        int[] offset = new int[getSummarySize() + getDimensionSize()];
        IntStream.range(0, getDimensionSize()).forEach(i -> offset[i] = i);
        IntStream.range(0, getSummarySize()).forEach(i -> offset[i + getDimensionSize()] = tree.getDimensionSize() + i);
        return ColOffsetDataModel.create(tree.toDataModel(), offset);
    }

    @Override
    public int[] getRowIndex() {
        return tree.getRowIndex();
    }

    @Override
    public double getSummary(int index) {
        return tree.getSummary(index);
    }

    @Override
    public Object getValue() {
        // Returns the wrapped value for depths up to and including dimensionSize and null deeper
        // than that.
        return currentColumn <= dimensionSize ? tree.getValue() : null;
    }

    @Override
    public DataModelTree getNode(int i) {
        // Children carry the same kept level count and one more depth, so the cut-off in getSize
        // follows the walk down.
        return new ReduceColumnTree(tree.getNode(i), dimensionSize, currentColumn + 1);
    }

    @Override
    public DataModelTree getNode(Object value) {
        return new ReduceColumnTree(tree.getNode(value), dimensionSize, currentColumn + 1);
    }

    @Override
    public int getSize() {
        // With dimensionSize 2, the root (depth 0) and its children (depth 1) report the wrapped
        // sizes, while grandchildren (depth 2) report 0 and act as leaves.
        return currentColumn < dimensionSize ? tree.getSize() : 0;
    }

    @Override
    public int getSummarySize() {
        return tree.getSummarySize();
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc) {
        tree.dimensionSort(dimensionIndex, isAsc);
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc, Comparator<String> comparator) {
        tree.dimensionSort(dimensionIndex, isAsc, comparator);
    }

    @Override
    public void dimensionSortByGist(int dimensionIndex, int gistIndex, boolean isAsc) {
        tree.dimensionSortByGist(dimensionIndex, gistIndex, isAsc);
    }

    @Override
    public void dimensionSort(int dimensionIndex, int targetIndex, boolean isAsc) {
        tree.dimensionSort(dimensionIndex, targetIndex, isAsc);
    }

    @Override
    public void targetSort(int targetIndex, boolean isAsc) {
        tree.targetSort(targetIndex, isAsc);
    }
}
