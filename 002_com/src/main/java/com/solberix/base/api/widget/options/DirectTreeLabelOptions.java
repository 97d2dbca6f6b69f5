/*
 * Carries a floor count and a list of value paths, both set once in the constructor, with equality
 * and hash built from those two fields.
 */
package com.solberix.base.api.widget.options;

import com.fr.stable.AssistUtils;

import java.util.List;

public class DirectTreeLabelOptions {
    private int floors;
    private List<List<String>> selectedValues;

    /**
     * The parameter floor is stored as floors. The list is kept by reference, so later changes the
     * caller makes to it show through getSelectedValues and affect equals and hashCode.
     */
    public DirectTreeLabelOptions(int floor, List<List<String>> selectedValues) {
        this.floors=floor;
        this.selectedValues=selectedValues;
    }

    public int getFloors() {
        return floors;
    }

    public List<List<String>> getSelectedValues() {
        return selectedValues;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DirectTreeLabelOptions&&
        AssistUtils.equals(floors,((DirectTreeLabelOptions) obj).floors)&&
        AssistUtils.equals(selectedValues,((DirectTreeLabelOptions) obj).selectedValues);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(floors,selectedValues);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
