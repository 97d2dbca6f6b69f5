/*
 * Placeholder subtree for a missing date. Every summary is -Double.MAX_VALUE, and below the node
 * hangs a chain of null-valued single children down to the dimension depth, where the node becomes
 * a leaf. Sorting calls do nothing, as there is nothing to order.
 */
package com.solberix.base.spider.fill;

import com.solberix.api.model.DataModelTree;
import com.solberix.impl.model.AbstractTree;
import com.solberix.utils.data.NullUtils;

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
    public double getSummary(int index) {
        return -Double.MAX_VALUE;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public DataModelTree getNode(int i) {
        // Only index 0 has a child, and it is built anew on each call. For example, nodeDepth 1
        // with dimensionDepth 2 gives one child at depth 2, which is a leaf.
        return isLeafNode() ? null : i == 0 ? makeSubNode() : null;
    }

    @Override
    public DataModelTree getNode(Object value) {
        // Only a null lookup value matches the single child.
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
    public void dimensionSortByGist(int dimensionIndex, int gistIndex, boolean isAsc) {
    }

    @Override
    public void dimensionSort(int dimensionIndex, int targetIndex, boolean isAsc) {
    }

    @Override
    public void targetSort(int targetIndex, boolean isAsc) {
    }

    private boolean isLeafNode() {
        return nodeDepth == dimensionDepth;
    }

    private DateFillNode makeSubNode() {
        return new DateFillNode(null, summarySize, nodeDepth + 1, dimensionDepth);
    }
}
