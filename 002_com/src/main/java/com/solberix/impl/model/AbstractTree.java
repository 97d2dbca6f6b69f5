/*
 * Base for DataModelTree nodes that are not backed by a data model. Every sort method is a no-op,
 * so such a node keeps its order and a tree containing it can be sorted without failing. Every
 * query about the base model, row index, row ranges, positions, values, summaries, navigation or
 * top and bottom marks throws IllegalStateException naming the concrete class. A subclass that can
 * answer one of these must override it; otherwise callers get the exception.
 */
package com.solberix.impl.model;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;

import java.util.Comparator;

/**
 * Base of tree nodes that are not laid over a data model (filled-in or computed nodes). Sorting a
 * node keeps its order; the data model positions do not exist for such a node, and asking for them
 * is an error.
 */
public abstract class AbstractTree implements DataModelTree {

    /**
     * Built on each call from getClass().getSimpleName(), so the message names the subclass, not
     * AbstractTree. It is returned rather than thrown, so each method reads throw noDataModel()
     * and needs no dummy return value.
     */
    private IllegalStateException noDataModel() {
        return new IllegalStateException(getClass().getSimpleName() + " is not laid over a data model");
    }

    /**
     * Does nothing for every dimension index and direction; the comparator overload and the
     * target- or gist-based sorts below are no-ops as well.
     */
    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc) {
    }

    @Override
    public void dimensionSort(int dimensionIndex, boolean isAsc, Comparator<String> comparator) {
    }

    @Override
    public void dimensionSort(int dimensionIndex, int targetIndex, boolean isAsc) {
    }

    @Override
    public void dimensionSortByGist(int dimensionIndex, int gistIndex, boolean isAsc) {
    }

    @Override
    public void targetSort(int targetIndex, boolean isAsc) {
    }

    /**
     * No data model exists to return or convert to, so both methods throw instead of returning
     * null.
     */
    @Override
    public DataModel getBaseDataModel() {
        throw noDataModel();
    }

    @Override
    public DataModel toDataModel() {
        throw noDataModel();
    }

    /**
     * Row indexes and row start or end values only mean something as positions in a data model, so
     * every overload throws, including the column-and-position ones.
     */
    @Override
    public int[] getRowIndex() {
        throw noDataModel();
    }

    @Override
    public int getPos() {
        throw noDataModel();
    }

    @Override
    public int getColumn() {
        throw noDataModel();
    }

    @Override
    public int getDimensionSize() {
        throw noDataModel();
    }

    @Override
    public int getRowStart() {
        throw noDataModel();
    }

    @Override
    public int getRowEnd() {
        throw noDataModel();
    }

    @Override
    public int getRowStart(int column, int pos) {
        throw noDataModel();
    }

    @Override
    public int getRowEnd(int column, int pos) {
        throw noDataModel();
    }

    @Override
    public int getColumnDeep(int column) {
        throw noDataModel();
    }

    /**
     * Throws rather than returning null or 0, so a missing override shows up at once instead of as
     * wrong values.
     */
    @Override
    public Object getValue(int column, int pos) {
        throw noDataModel();
    }

    @Override
    public double getSummary(int column, int pos, int summaryIndex) {
        throw noDataModel();
    }

    /**
     * Moving up, down, to the first position, to a father or to children needs positions, so all
     * of these throw.
     */
    @Override
    public int getAbovePos(int column, int pos) {
        throw noDataModel();
    }

    @Override
    public int getGroupAbovePos(int column, int pos) {
        throw noDataModel();
    }

    @Override
    public int getBelowPos(int column, int pos) {
        throw noDataModel();
    }

    @Override
    public int getFirstPos(int column) {
        throw noDataModel();
    }

    @Override
    public int getPosByInfo(int column, int info) {
        throw noDataModel();
    }

    @Override
    public int getInfoByPos(int column, int pos) {
        throw noDataModel();
    }

    @Override
    public int getFatherInfo(int column, int pos) {
        throw noDataModel();
    }

    @Override
    public int getChildStart(int column, int info) {
        throw noDataModel();
    }

    @Override
    public int getChildEnd(int column, int info) {
        throw noDataModel();
    }

    /**
     * Compares two nodes by info within a column, which needs the model's values, so it throws.
     */
    @Override
    public int compareValue(int column, int info1, int info2) {
        throw noDataModel();
    }

    /**
     * Averages and top-N or bottom-N marks, whether per level or global, all need summary data and
     * throw.
     */
    @Override
    public double[] getAvgSummary(int column, int summaryIndex) {
        throw noDataModel();
    }

    @Override
    public boolean[] getTopNSummary(int column, int summaryIndex, int n) {
        throw noDataModel();
    }

    @Override
    public boolean[] getBottomNSummary(int column, int summaryIndex, int n) {
        throw noDataModel();
    }

    @Override
    public boolean[] getGlobalTopNSummary(int column, int summaryIndex, int n) {
        throw noDataModel();
    }

    @Override
    public boolean[] getGlobalBottomNSummary(int column, int summaryIndex, int n) {
        throw noDataModel();
    }
}
