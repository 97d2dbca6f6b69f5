/*
 * Bundles a result tree with an integer named times; both are stored as given and returned by the
 * getters.
 */
package com.solberix.base.api.result;

import com.solberix.api.model.Tree;

public class NumberWidgetResult implements WidgetResult {
    private Tree tree;
    private int times;


    public NumberWidgetResult(Tree tree, int times) {
        this.tree = tree;
        this.times = times;
    }

    public Tree getTree() {
        return tree;
    }

    public int getTimes() {
        return times;
    }

}
