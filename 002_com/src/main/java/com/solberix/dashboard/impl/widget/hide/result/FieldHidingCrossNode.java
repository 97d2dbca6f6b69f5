/*
 * Wraps a cross-table node so that its row-header tree and its top group tree both hide the same
 * unselected target fields, using one shared SelectFieldIndex and targetSize. Each getter builds a
 * fresh wrapper around what the delegate returns, while needIgnore passes straight through.
 */
package com.solberix.dashboard.impl.widget.hide.result;

import com.solberix.dashboard.impl.widget.hide.SelectFieldIndex;
import com.solberix.foundation.api.structure.result.BICrossLeftNode;
import com.solberix.foundation.api.structure.result.BICrossNode;
import com.solberix.foundation.api.structure.result.BIGroupNode;

public class FieldHidingCrossNode implements BICrossNode {
    private SelectFieldIndex index;
    private BICrossNode delegate;
    private int targetSize;

    public FieldHidingCrossNode(SelectFieldIndex index, BICrossNode delegate, int targetSize) {
        this.index = index;
        this.delegate = delegate;
        this.targetSize = targetSize;
    }

    @Override
    public BICrossLeftNode getCrossLeftNode() {
        return new FieldHidingCrossLeftNode(index, delegate.getCrossLeftNode(), targetSize);
    }

    @Override
    public BIGroupNode getTop() {
        return new FieldHidingGroupNode(index, delegate.getTop(), targetSize);
    }

    @Override
    public boolean needIgnore() {
        return delegate.needIgnore();
    }
}
