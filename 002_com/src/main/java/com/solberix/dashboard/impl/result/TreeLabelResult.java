/*
 * Holds the two per-level lists of a tree label control as a TREE_LABEL result. Nothing here
 * checks that both outer lists have the same number of levels, or that selected values appear
 * among the items.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.control.tree.BITreeLabelResult;

import java.util.List;

/**
 * Result of a tree label control: per level, all items found and the values selected. Both lists
 * are kept by reference.
 */
public class TreeLabelResult implements BITreeLabelResult {
    private List<List<String>> items;
    private List<List<String>> values;

    public TreeLabelResult(List<List<String>> items, List<List<String>> values) {
        this.items = items;
        this.values = values;
    }

    @Override
    public List<List<String>> getItems() {
        return items;
    }

    @Override
    public List<List<String>> getValues() {
        return values;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.TREE_LABEL;
    }
}
