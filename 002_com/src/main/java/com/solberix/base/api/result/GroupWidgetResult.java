/*
 * Wraps a result tree with two flags telling whether more pages exist after it and before it.
 */
package com.solberix.base.api.result;

import com.solberix.api.model.Tree;

public class GroupWidgetResult implements WidgetResult {
    private Tree tree;
    private boolean hasNextPage;
    private boolean hasPreviousPage;


    /**
     * Both flags are stored exactly as passed; nothing is derived from the tree.
     */
    public GroupWidgetResult(Tree tree, boolean hasNextPage, boolean hasPreviousPage) {
        this.tree = tree;
        this.hasNextPage = hasNextPage;
        this.hasPreviousPage = hasPreviousPage;
    }

    public Tree getTree() {
        return tree;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }
}
