/*
 * Presents a group-table node whose summary values are limited to selected target fields, while
 * tree shape, lengths, depth and data come from the wrapped node. Navigation calls wrap whatever
 * node the delegate returns in a new instance with the same SelectFieldIndex and targetSize,
 * passing null through, so the filtered view extends over the whole tree. The summary array is
 * rebuilt on each call: selected target columns in getFieldIndex order, then every column past the
 * first targetSize.
 */
package com.solberix.dashboard.impl.widget.hide.result;

import com.solberix.dashboard.impl.widget.hide.SelectFieldIndex;
import com.solberix.foundation.api.structure.result.BIGroupNode;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class FieldHidingGroupNode implements BIGroupNode {
    private SelectFieldIndex selectFieldIndex;
    private BIGroupNode delegate;
    private int targetSize;

    public FieldHidingGroupNode(SelectFieldIndex index, BIGroupNode delegate, int targetSize) {
        this.selectFieldIndex = index;
        this.delegate = delegate;
        this.targetSize = targetSize;
    }

    @Override
    public BIGroupNode getChild(int i) {
        BIGroupNode child = delegate.getChild(i);
        return getFieldHidingGroupNode(child);
    }


    @Override
    public BIGroupNode getLastChild() {
        BIGroupNode lastChild = delegate.getLastChild();
        return getFieldHidingGroupNode(lastChild);
    }

    @Override
    public BIGroupNode getFirstChild() {
        BIGroupNode firstChild = delegate.getFirstChild();
        return getFieldHidingGroupNode(firstChild);
    }

    /**
     * This is the one null check for all navigation methods. Without it, a missing child, sibling
     * or parent would come back as a wrapper around null instead of null.
     */
    private BIGroupNode getFieldHidingGroupNode(BIGroupNode firstChild) {
        if (firstChild == null) {
            return null;
        }
        return new FieldHidingGroupNode(selectFieldIndex, firstChild, targetSize);
    }

    @Override
    public int getChildLength() {
        return delegate.getChildLength();
    }

    @Override
    public BIGroupNode getSiblingGroupNode() {
        return getFieldHidingGroupNode(delegate.getSiblingGroupNode());
    }

    @Override
    public BIGroupNode getParent() {
        return getFieldHidingGroupNode(delegate.getParent());

    }

    @Override
    public int getDeep() {
        return delegate.getDeep();
    }

    @Override
    public int getTotalLength() {
        return delegate.getTotalLength();
    }

    @Override
    public int getTotalLengthWithSummary() {
        return delegate.getTotalLengthWithSummary();
    }

    /**
     * Root is decided by the wrapped parent, which is null only when the delegate's parent is
     * null.
     */
    @Override
    public boolean isRoot() {
        return this.getParent() == null;
    }

    @Override
    public Object getData() {
        return delegate.getData();
    }

    /**
     * Writes go to the delegate at the translated position, so index 0 with fieldIndex {3} sets
     * the delegate's value 3. The index must be below the number of selected fields.
     */
    @Override
    public void setSummaryValue(int index, Number value) {
        delegate.setSummaryValue(selectFieldIndex.getFieldIndex()[index], value);

    }

    @Override
    public Number getSummaryValue(int index) {
        return delegate.getSummaryValue(selectFieldIndex.getFieldIndex()[index]);
    }

    @Override
    public Number[] getSummaryValue() {
        int[] fieldIndex = selectFieldIndex.getFieldIndex();
        Number[] summaryValue = delegate.getSummaryValue();
        // With 6 summary values, targetSize 4 and fieldIndex {3}, size is 3 and the result holds
        // summaryValue[3], summaryValue[4] and summaryValue[5].
        int size = summaryValue.length - targetSize + fieldIndex.length;
        Number[] numbers = new Number[size];
        // selected target fields first, then the values that follow the target fields
        return IntStream.range(0, size)
                .mapToObj((index -> {
                    if (index < fieldIndex.length) {
                        return summaryValue[fieldIndex[index]];
                    } else {
                        return summaryValue[index - fieldIndex.length + targetSize];
                    }
                })).collect(Collectors.toList()).toArray(numbers);
    }
}
