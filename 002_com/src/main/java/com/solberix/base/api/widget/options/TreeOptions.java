/*
 * Bundles the settings of one tree request: selected values, keyword, type, id, counters, floor
 * count, selection strings, parent path, per-floor null flags and an optional check state. It is
 * normally assembled by TreeOptionsBuilder, which fills the showNull array after construction
 * through getShowNull. Equality and hash cover every field, and showNull is compared by content.
 */
package com.solberix.base.api.widget.options;

import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

import java.util.Arrays;
import java.util.Map;

public class TreeOptions {

    private Map selectedValues;
    private String keyWord;
    private int treeType;
    private String id;
    private int times;
    private int floors;
    private String notSelectedValue;
    private String currentSelectValue;
    private String[] parents;
    private boolean[] showNull;
    /**
     * May be null; hasCheckedState tells whether it was set, while isHalf and isChecked read it
     * directly.
     */
    private DirectTreeCheckState checkState;

    public TreeOptions(Map selectedValues, String keyWord, int treeType, String id, int times, int floors, String notSelectedValue, String currentSelectValue, String[] parents, DirectTreeCheckState checkState) {
        this.selectedValues = selectedValues;
        this.keyWord = keyWord;
        this.treeType = treeType;
        this.id = id;
        this.times = times;
        this.floors = floors;
        this.notSelectedValue = notSelectedValue;
        this.currentSelectValue = currentSelectValue;
        this.parents = parents;
        // Creates one flag per floor, all false at first. With floors 0 the array is empty, and a
        // negative floors value makes array creation throw NegativeArraySizeException.
        this.showNull = new boolean[floors];
        this.checkState = checkState;
    }

    public Map getSelectedValues() {
        return selectedValues;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public int getTreeType() {
        return treeType;
    }

    public int getTimes() {
        return times;
    }

    public int getFloors() {
        return floors;
    }

    public String getNotSelectedValue() {
        return notSelectedValue;
    }

    public String getCurrentSelectValue() {
        return currentSelectValue;
    }

    public String[] getParents() {
        return parents;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the internal array itself, not a copy, so writes through it change this object;
     * TreeOptionsBuilder.build relies on this to fill the flags.
     */
    public boolean[] getShowNull() {
        return showNull;
    }

    public boolean hasCheckedState(){
        return !NullUtils.isNull(checkState);
    }

    /**
     * Throws NullPointerException when no check state was given, so callers check hasCheckedState
     * first; isChecked below has the same precondition.
     */
    public boolean isHalf() {
        return checkState.isHalf();
    }

    public boolean isChecked() {
        return checkState.isChecked();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TreeOptions &&
                AssistUtils.equals(treeType, ((TreeOptions) obj).treeType) &&
                AssistUtils.equals(times, ((TreeOptions) obj).times) &&
                AssistUtils.equals(floors, ((TreeOptions) obj).floors) &&
                AssistUtils.equals(selectedValues, ((TreeOptions) obj).selectedValues) &&
                AssistUtils.equals(keyWord, ((TreeOptions) obj).keyWord) &&
                AssistUtils.equals(id, ((TreeOptions) obj).id) &&
                AssistUtils.equals(notSelectedValue, ((TreeOptions) obj).notSelectedValue) &&
                AssistUtils.equals(currentSelectValue, ((TreeOptions) obj).currentSelectValue) &&
                AssistUtils.equals(parents, ((TreeOptions) obj).parents) &&
                Arrays.equals(showNull, ((TreeOptions) obj).showNull) &&
                AssistUtils.equals(checkState,((TreeOptions) obj).checkState);
    }

    @Override
    public int hashCode() {
        // The scalar and object fields go into one hash, then the two arrays are folded in one at
        // a time with the step result = 31 * result + h.
        int result = AssistUtils.hashCode(selectedValues, keyWord, treeType, id, times, floors, notSelectedValue, currentSelectValue,checkState);
        result = 31 * result + AssistUtils.hashCode(parents);
        // content-based, consistent with Arrays.equals in equals()
        result = 31 * result + Arrays.hashCode(showNull);
        return result;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
