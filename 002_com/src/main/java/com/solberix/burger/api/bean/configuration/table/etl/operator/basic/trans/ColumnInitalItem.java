/*
 * Holds one entry of a transpose setting, mapping an original value to a new name and marking
 * whether the entry is selected. Equality, hashing and clone cover all three fields. Clone is a
 * plain copy because the strings are immutable and selected is a primitive.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One column or value of a transpose: its original value, its new name and whether it is used.
 */
public class ColumnInitalItem implements Bean {
    private String oldValue;
    /**
     * New name given to oldValue. It is not checked here for null or for clashes with other
     * entries.
     */
    private String newValue;
    /**
     * False unless set. A deselected entry is still kept and still counts in equals.
     */
    private boolean selected;

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnInitalItem
                && AssistUtils.equals(oldValue, ((ColumnInitalItem) o).oldValue)
                && AssistUtils.equals(newValue, ((ColumnInitalItem) o).newValue)
                && AssistUtils.equals(selected, ((ColumnInitalItem) o).selected);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(oldValue, newValue, selected);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ColumnInitalItem clone() {
        ColumnInitalItem bean = new ColumnInitalItem();
        bean.setOldValue(oldValue);
        bean.setNewValue(newValue);
        bean.setSelected(selected);
        return bean;
    }
}
