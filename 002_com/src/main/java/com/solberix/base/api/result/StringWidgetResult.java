/*
 * Bundles a result tree, an integer named times and a string list named equalList; all three are
 * stored by reference as given and returned unchanged.
 */
package com.solberix.base.api.result;

import com.solberix.api.model.Tree;

import java.util.List;

public class StringWidgetResult implements WidgetResult {
    private Tree tree;
    private int times;
    private List<String> equalList;



    public StringWidgetResult(Tree tree, int times, List<String> equalList) {
        this.tree = tree;
        this.times = times;
        this.equalList = equalList;
    }

    public Tree getTree() {
        return tree;
    }

    public int getTimes() {
        return times;
    }


    public List<String> getEqualList() {
        return equalList;
    }

}
