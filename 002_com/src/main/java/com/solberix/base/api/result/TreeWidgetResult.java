/*
 * Wraps a single result tree; it does not implement WidgetResult.
 */
package com.solberix.base.api.result;

import com.solberix.api.model.Tree;

public class TreeWidgetResult {
    private Tree tree;

    public TreeWidgetResult(Tree tree) {
        this.tree = tree;
    }

    public Tree getTree() {
        return tree;
    }
}
