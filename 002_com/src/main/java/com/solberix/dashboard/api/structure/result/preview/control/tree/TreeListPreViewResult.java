/*
 * Holds a tree control's list preview as generic items with a hasNext flag, tagged TREE_LIST so
 * the resolver maps that id back to this class.
 */
package com.solberix.dashboard.api.structure.result.preview.control.tree;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;

public class TreeListPreViewResult<T> implements BIPreViewResult {
    /**
     * Starts false, so a result built without calling setHasNext returns false from isHasNext.
     */
    private boolean hasNext;
    private T items;

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public T getItems() {
        return items;
    }

    public void setItems(T items) {
        this.items = items;
    }

    @Override
    public ResultType getResultType() {
        return BIResult.ResultType.TREE_LIST;
    }

    /**
     * Equality takes both hasNext and items and ignores T. hashCode mixes the same two fields.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TreeListPreViewResult
                && AssistUtils.equals(hasNext, ((TreeListPreViewResult) obj).hasNext)
                && AssistUtils.equals(items, ((TreeListPreViewResult) obj).items);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(hasNext, items);
    }
}
