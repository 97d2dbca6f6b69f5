/*
 * Presents a cross-table row-header node with its target value columns cut down to a selected
 * subset and reordered, while tree shape, lengths and data come from the wrapped node. Every
 * navigation method wraps the node the delegate returns in a new instance with the same
 * SelectFieldIndex and targetSize, so the whole tree reached from a wrapped node is filtered the
 * same way. A null from the delegate stays null. Value arrays are rebuilt on each call: selected
 * target columns first, in getFieldIndex order, then every column after the first targetSize
 * positions, unchanged.
 */
package com.solberix.dashboard.impl.widget.hide.result;

import com.solberix.dashboard.impl.widget.hide.SelectFieldIndex;
import com.solberix.foundation.api.structure.result.BICrossLeftNode;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class FieldHidingCrossLeftNode implements BICrossLeftNode {
    private SelectFieldIndex selectFieldIndex;
    private BICrossLeftNode delegate;
    /**
     * Count of leading positions in the delegate's value arrays that hold target columns;
     * positions from here on are copied through after the selected ones.
     */
    private int targetSize;

    public FieldHidingCrossLeftNode(SelectFieldIndex index, BICrossLeftNode delegate, int targetSize) {
        this.selectFieldIndex = index;
        this.delegate = delegate;
        this.targetSize = targetSize;
    }

    @Override
    public Number[][] getXValue() {
        int[] fieldIndex = selectFieldIndex.getFieldIndex();
        Number[][] xValue = delegate.getXValue();
        // The result length is the delegate's length, minus all target columns, plus the selected
        // ones. With fieldIndex {2, 0}, targetSize 3 and 5 rows, this gives 4 slots filled from
        // xValue[2], xValue[0], xValue[3] and xValue[4]. Row arrays are the delegate's own
        // references, not copies.
        Number[][] numbers = new Number[xValue.length - targetSize + fieldIndex.length][];
        // selected target fields first, then the values that follow the target fields
        return IntStream.range(0, numbers.length)
                .mapToObj((index) -> {
                    if (index < fieldIndex.length) {
                        return xValue[fieldIndex[index]];
                    } else {
                        return xValue[index + targetSize - fieldIndex.length];
                    }
                }).collect(Collectors.toList()).toArray(numbers);
    }

    @Override
    public BICrossLeftNode getChild(int i) {
        return getFieldHidingCrossLeftNode(delegate.getChild(i));
    }

    private BICrossLeftNode getFieldHidingCrossLeftNode(BICrossLeftNode firstChild) {
        if (firstChild == null) {
            return null;
        }
        return new FieldHidingCrossLeftNode(selectFieldIndex, firstChild, targetSize);
    }

    @Override
    public BICrossLeftNode getLastChild() {
        return getFieldHidingCrossLeftNode(delegate.getLastChild());

    }

    @Override
    public BICrossLeftNode getFirstChild() {
        return getFieldHidingCrossLeftNode(delegate.getFirstChild());

    }

    @Override
    public int getChildLength() {
        return delegate.getChildLength();
    }

    @Override
    public BICrossLeftNode getSiblingGroupNode() {
        return getFieldHidingCrossLeftNode(delegate.getSiblingGroupNode());

    }

    @Override
    public BICrossLeftNode getParent() {
        return getFieldHidingCrossLeftNode(delegate.getParent());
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
     * Goes through the wrapped getParent, which returns null exactly when the delegate has no
     * parent.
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
     * The index counts selected fields only and is translated through getFieldIndex, so it must be
     * below the number of selected fields or the array lookup throws.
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
        Number[] numbers=new Number[summaryValue.length - targetSize + fieldIndex.length];
        // selected target fields first, then the values that follow the target fields
        return IntStream.range(0, numbers.length)
                .mapToObj((index) -> {
                    if (index < fieldIndex.length) {
                        return summaryValue[fieldIndex[index]];
                    } else {
                        return summaryValue[index + targetSize - fieldIndex.length];
                    }
                }).collect(Collectors.toList()).toArray(numbers);
    }


}
