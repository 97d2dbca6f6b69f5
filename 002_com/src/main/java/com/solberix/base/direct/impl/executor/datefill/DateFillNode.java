/*
 * Stands in for a tree node whose date value was missing from the data, so a filled path can still
 * be walked down to the last dimension. Each node gives the lowest finite double as every summary
 * and keeps the caller's summary count. Below itself it offers one null-valued child per level,
 * built fresh on each lookup, until nodeDepth equals dimensionDepth. The sort calls do nothing,
 * since the node has no real children to order.
 */
package com.solberix.base.direct.impl.executor.datefill;

import com.solberix.api.model.DataModelTree;
import com.solberix.impl.model.AbstractTree;
import com.solberix.utils.data.NullUtils;

/**
 *         DateFillNode是专门用于补全路径上的日期值所生成的节点
 */
public class DateFillNode extends AbstractTree {
    private Object value;
    private int summarySize;
    private int nodeDepth;
    private int dimensionDepth;


    public DateFillNode(Object value, int summarySize, int nodeDepth, int dimensionDepth) {
        this.value = value;
        this.summarySize = summarySize;
        this.nodeDepth = nodeDepth;
        this.dimensionDepth = dimensionDepth;
    }

    @Override
    public double getSummary(int targetIndex) {
        // Every target index gets the same value, the lowest finite double, whatever targetIndex
        // is.
        return -Double.MAX_VALUE;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public DataModelTree getNode(int index) {
        // Only index 0 exists below a non-leaf node; e.g. with nodeDepth 1 and dimensionDepth 3,
        // getNode(0) yields a depth-2 node, and one more call reaches the depth-3 leaf, whose
        // getNode returns null.
        return isLeafNode() ? null : index == 0 ? makeSubNode() : null;
    }

    @Override
    public DataModelTree getNode(Object value) {
        // Only a null value matches the single child; any other value finds nothing.
        return isLeafNode() ? null : NullUtils.isNull(value) ? makeSubNode() : null;
    }

    @Override
    public int getSize() {
        return isLeafNode() ? 0 : 1;
    }

    @Override
    public int getSummarySize() {
        return summarySize;
    }

    @Override
    public void dimensionSortByGist(int dimensionIndex, int gistIndex, boolean asc) {

    }

    @Override
    public void dimensionSort(int dimensionIndex, int summaryIndex, boolean asc) {

    }

    @Override
    public void targetSort(int summaryIndex, boolean asc) {

    }

    private boolean isLeafNode() {
        return nodeDepth == dimensionDepth;
    }

    private DateFillNode makeSubNode() {
        return new DateFillNode(null, summarySize, nodeDepth + 1, dimensionDepth);
    }

}
