/*
 * Starting point for hiding fields in a grouped table result: getNode wraps the root group node so
 * its whole tree reports only selected target summaries. Paging flags and result type pass through
 * from the wrapped result. A fresh wrapper is created on each getNode call, sharing this result's
 * SelectFieldIndex and targetSize.
 */
package com.solberix.dashboard.impl.widget.hide.result;

import com.solberix.dashboard.impl.widget.hide.SelectFieldIndex;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BITableResult;

public class FieldHidingGroupTableResult implements BITableResult {
    private SelectFieldIndex index;
    private BITableResult delegate;
    private int targetSize;


    public FieldHidingGroupTableResult(SelectFieldIndex index, BITableResult delegate, int targetSize) {
        this.index = index;
        this.delegate = delegate;
        this.targetSize = targetSize;
    }

    @Override
    public BIGroupNode getNode() {
        return new FieldHidingGroupNode(index, delegate.getNode(), targetSize);
    }

    @Override
    public boolean hasNextPage() {
        return delegate.hasNextPage();
    }

    @Override
    public boolean hasPreviousPage() {
        return delegate.hasPreviousPage();
    }

    @Override
    public BIResult.ResultType getResultType() {
        return delegate.getResultType();
    }
}
