/*
 * Holds the outcome of choosing fields: the chosen positions, their ids in the same order, and
 * whether every field was chosen. Instances are made through the nested Builder, whose setters
 * reach the private ones.
 */
package com.solberix.dashboard.impl.widget.hide;

import java.util.Arrays;
import java.util.List;

public class SelectFieldIndex {
    private int[] fieldIndex;
    private boolean allSelect;
    private List<String> dimensionIds;

    private SelectFieldIndex(){}

    private void setFieldIndex(int[] fieldIndex) {
        this.fieldIndex = fieldIndex;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    private void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    public int[] getFieldIndex() {
        return fieldIndex;
    }

    public int getLength() {
        return fieldIndex.length;
    }

    public List<String> getDimensionIds() {
        return dimensionIds;
    }

    private void setDimensionIds(List<String> dimensionIds) {
        this.dimensionIds = dimensionIds;
    }

    /**
     * Matches by id; a null id is never selected.
     */
    public boolean isSelect(String did) {
        return did != null && dimensionIds.contains(did);
    }

    /**
     * Linear scan of the positions; with no positions set, nothing is selected.
     */
    public boolean isSelect(int index) {
        return fieldIndex != null && Arrays.stream(fieldIndex).anyMatch(i -> index == i);
    }

    /**
     * One instance is created per Builder and returned by build, so setters called after build
     * change the object already handed out.
     */
    public static class Builder {

        SelectFieldIndex index = new SelectFieldIndex();

        public Builder setFieldIndex(int[] hidingIndex) {
            index.setFieldIndex(hidingIndex);
            return this;
        }

        public Builder setAllSelect(boolean allSelect) {
            index.setAllSelect(allSelect);
            return this;
        }

        public Builder setDimensionIds(List<String> dimensionIds) {
            index.setDimensionIds(dimensionIds);
            return this;
        }

        public SelectFieldIndex build() {
            return index;
        }

        /**
         * Only the flag is set, and positions and ids stay null, so isSelect(int) returns false
         * while getLength and isSelect(String) need them set.
         */
        public static SelectFieldIndex allSelect(){
            SelectFieldIndex selectFieldIndex = new SelectFieldIndex();
            selectFieldIndex.setAllSelect(true);
            return selectFieldIndex;
        }

    }
}
