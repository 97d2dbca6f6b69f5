/*
 * Holds two nested string lists, labelLists and itemLists, and gives the object value equality
 * over exactly those two fields.
 */
package com.solberix.base.api.result;

import com.fr.stable.AssistUtils;

import java.util.List;

public class TreeLabelWidgetResult implements WidgetResult {

    private List<List<String>> labelLists;
    private List<List<String>> itemLists;


    public TreeLabelWidgetResult(List<List<String>> labelLists, List<List<String>> itemLists) {
        this.labelLists = labelLists;
        this.itemLists = itemLists;
    }


    public List<List<String>> getLabelLists() {
        return labelLists;
    }

    public List<List<String>> getItemLists() {
        return itemLists;
    }

    /**
     * Matches only another TreeLabelWidgetResult whose two lists are equal by AssistUtils.equals.
     * The instanceof test makes a null argument unequal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TreeLabelWidgetResult
                && AssistUtils.equals(this.labelLists, ((TreeLabelWidgetResult) o).labelLists)
                && AssistUtils.equals(this.itemLists, ((TreeLabelWidgetResult) o).itemLists);

    }

    /**
     * Hashes the same two fields that equals compares, so equal results hash alike. If a list is
     * changed after the object is put in a hash set, it can no longer be found there.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{labelLists, itemLists});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
