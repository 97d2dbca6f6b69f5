/*
 * Abstract base for tree control results that serves both the BITreeResult and BITreeListResult
 * interfaces. Subclasses supply the items and the paging flag, while the result type defaults to
 * TREE.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.control.tree.BITreeListResult;
import com.solberix.foundation.api.structure.result.control.tree.BITreeResult;

public abstract class TreeResult<T> implements BITreeResult<T>, BITreeListResult<T> {

    @Override
    public abstract boolean hasNext();

    @Override
    public abstract T getItems();

    @Override
    public ResultType getResultType() {
        return ResultType.TREE;
    }
}
