/*
 * Sort of kind CUSTOM whose order is given by an explicit list of values. Equality and hash add
 * that list to the base type code, and accept dispatches to the CustomSort visitor overload.
 */
package com.solberix.base.api.widget.sort;

import com.fr.stable.AssistUtils;

import java.util.List;

public class CustomSort extends AbstractDimensionSort {
    /**
     * Package-private, and null until it is set.
     */
    List<String> customSortValues;

    public CustomSort() {
        setType(DimensionSortType.CUSTOM);
    }

    public List<String> getCustomSortValues() {
        return customSortValues;
    }

    public void setCustomSortValues(List<String> customSortValues) {
        this.customSortValues = customSortValues;
    }

    @Override
    public <T> T accept(DimensionSortVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CustomSort &&
                super.equals(obj) &&
                AssistUtils.equals(customSortValues, ((CustomSort) obj).customSortValues);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), customSortValues);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public CustomSort clone() {
        CustomSort customSort = new CustomSort();
        // The clone receives the same list reference, not a copy, so changes made to the list
        // through either sort appear in both.
        customSort.setCustomSortValues(getCustomSortValues());
        customSort.setType(getType());
        return customSort;
    }
}
