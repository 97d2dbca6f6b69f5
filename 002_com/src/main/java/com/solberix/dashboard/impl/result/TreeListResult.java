/*
 * Returns one page of tree list items as a TREE_LIST result. hasNext is taken from the caller as
 * given, so whether another page exists is decided where the result is built; the items list is
 * stored by reference.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.control.tree.BITreeItem;

import java.util.List;

/**
 * One page of a tree list control: its items and whether more follow.
 */
public class TreeListResult extends TreeResult<List<BITreeItem>> {
    private boolean hasNext;
    private List<BITreeItem> items;

    public TreeListResult(boolean hasNext, List<BITreeItem> items) {
        this.hasNext = hasNext;
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public List<BITreeItem> getItems() {
        return items;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.TREE_LIST;
    }
}
