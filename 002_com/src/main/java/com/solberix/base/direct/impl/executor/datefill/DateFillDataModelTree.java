/*
 * Adds the DataModelTree operations to a date-filled tree. Node lookups by index or by value go
 * through the DateFillTree superclass, and their results are cast back to DataModelTree. The
 * sorting, summary, row range, position, value and data model methods forward straight to the
 * wrapped DataModelTree. The wrapped tree is passed to the superclass and also kept in a typed
 * field for these forwarding calls.
 */
package com.solberix.base.direct.impl.executor.datefill;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;

import java.util.Comparator;

public class DateFillDataModelTree extends DateFillTree implements DataModelTree {

    /**
     * Same object as the tree handed to the superclass, held with its DataModelTree type so the
     * DataModelTree-only calls below can reach it.
     */
    private DataModelTree tree;

    public DateFillDataModelTree(DataModelTree tree, DateFillInfo dateFillInfo, int depth, DateFillHelper dateFillHelper) {
        super(tree, dateFillInfo, depth, dateFillHelper);
        this.tree = tree;
    }

    @Override
    public DataModelTree getNode(int i) {
        // The cast needs the superclass to return a DataModelTree; nodes built through create
        // below are DateFillDataModelTree instances, which meet that need.
        return (DataModelTree) super.getNode(i);
    }

    @Override
    public DataModelTree getNode(Object value) {
        return (DataModelTree) super.getNode(value);
    }

    @Override
    protected DateFillDataModelTree create(Tree tree, DateFillInfo dateFillInfo, int depth, DateFillHelper dateFillHelper) {
        // Throws ClassCastException when the tree passed in is not a DataModelTree, so children of
        // a data model tree must themselves be data model trees.
        return new DateFillDataModelTree((DataModelTree) tree, dateFillInfo, depth, dateFillHelper);
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc) {
        // Sorts the wrapped tree in place; this class adds nothing around sorting, whatever the
        // fill settings are.
        tree.dimensionSort(dimensionIndex, isAsc);
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc, Comparator comparator) {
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

    @Override
    public double getSummary(int index) {
        // Returns the wrapped tree's summary unchanged; unlike DateFillCrossTab, nothing here
        // replaces it with the null double for filler nodes.
        return tree.getSummary(index);
    }

    @Override
    public int getSummarySize() {
        return tree.getSummarySize();
    }

    @Override
    public int getRowStart() {
        // Row ranges, positions, infos and column depths below are those of the wrapped tree, read
        // as is.
        return tree.getRowStart();
    }

    @Override
    public int getRowStart(int column, int pos) {
        return tree.getRowStart(column, pos);
    }

    @Override
    public int getRowEnd() {
        return tree.getRowEnd();
    }

    @Override
    public int getRowEnd(int column, int pos) {
        return tree.getRowEnd(column, pos);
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
        // Both data model accessors return the wrapped tree's models directly; no filled slots are
        // added to them here.
        return tree.getBaseDataModel();
    }

    @Override
    public DataModel toDataModel() {
        return tree.toDataModel();
    }

    @Override
    public int[] getRowIndex() {
        return tree.getRowIndex();
    }
}
