/*
 * Starting point for hiding fields in a cross-table result: getNode wraps the delegate's node so
 * every node reached below it filters its target columns. Paging flags and result type come
 * unchanged from the wrapped result. The SelectFieldIndex and targetSize given here are handed
 * unchanged to every wrapper created from this result.
 */
package com.solberix.dashboard.impl.widget.hide.result;

import com.solberix.dashboard.impl.widget.hide.SelectFieldIndex;
import com.solberix.foundation.api.structure.result.BICrossNode;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIResult;

public class FieldHidingCrossTableResult implements BICrossTableResult {
    private SelectFieldIndex index;
    private BICrossTableResult delegate;
    private int targetSize;

    public FieldHidingCrossTableResult(SelectFieldIndex index, BICrossTableResult delegate, int targetSize) {
        this.index = index;
        this.delegate = delegate;
        this.targetSize = targetSize;
    }

    @Override
    public BICrossNode getNode() {
        // A new wrapper is built on every call, so repeated calls return different objects around
        // the same delegate node.
        return new FieldHidingCrossNode(index, delegate.getNode(), targetSize);
    }

    @Override
    public boolean hasHorizontalNextPage() {
        return delegate.hasHorizontalNextPage();
    }

    @Override
    public boolean hasHorizontalPreviousPage() {
        return delegate.hasHorizontalPreviousPage();
    }

    @Override
    public boolean hasVerticalNextPage() {
        return delegate.hasVerticalNextPage();
    }

    @Override
    public boolean hasVerticalPreviousPage() {
        return delegate.hasVerticalPreviousPage();
    }

    @Override
    public BIResult.ResultType getResultType() {
        return delegate.getResultType();
    }
}
