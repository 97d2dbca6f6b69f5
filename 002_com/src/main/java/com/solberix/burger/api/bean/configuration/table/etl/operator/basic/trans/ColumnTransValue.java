/*
 * Holds a transpose setting: the field being pivoted, the field supplying the values, an integer
 * select-all setting and two lists of ColumnInitalItem entries. Equality and hashing cover all
 * five fields. Clone shares the strings and the int and passes both lists through
 * BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Transpose setting: the pivot field, the field the values come from, the kept fields and the pivot values.
 */
public class ColumnTransValue implements Bean {
    private String fieldId;
    private String accordingField;
    /**
     * Held as an int with no range check here; an unset value is 0.
     */
    private int allSelect;
    /**
     * Both lists hold the same item type, so an entry moved from one list to the other keeps its
     * old value, new name and selected flag.
     */
    private List<ColumnInitalItem> initialFields;
    /**
     * setValues stores the caller's list reference, so later edits to that list show through this
     * bean.
     */
    private List<ColumnInitalItem> values;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getAccordingField() {
        return accordingField;
    }

    public void setAccordingField(String accordingField) {
        this.accordingField = accordingField;
    }

    public int getAllSelect() {
        return allSelect;
    }

    public void setAllSelect(int allSelect) {
        this.allSelect = allSelect;
    }

    public List<ColumnInitalItem> getInitialFields() {
        return initialFields;
    }

    public void setInitialFields(List<ColumnInitalItem> initialFields) {
        this.initialFields = initialFields;
    }

    public List<ColumnInitalItem> getValues() {
        return values;
    }

    public void setValues(List<ColumnInitalItem> values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnTransValue
                && AssistUtils.equals(fieldId, ((ColumnTransValue) o).fieldId)
                && AssistUtils.equals(accordingField, ((ColumnTransValue) o).accordingField)
                && AssistUtils.equals(allSelect, ((ColumnTransValue) o).allSelect)
                && AssistUtils.equals(initialFields, ((ColumnTransValue) o).initialFields)
                && AssistUtils.equals(values, ((ColumnTransValue) o).values);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldId, accordingField, allSelect, initialFields, values);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ColumnTransValue clone() {
        ColumnTransValue bean = new ColumnTransValue();
        bean.setFieldId(fieldId);
        bean.setAccordingField(accordingField);
        bean.setAllSelect(allSelect);
        // Each list goes through its own cloneBeans call instead of being assigned by reference,
        // as the setters do.
        bean.setInitialFields(BeanCloneUtils.cloneBeans(initialFields));
        bean.setValues(BeanCloneUtils.cloneBeans(values));
        return bean;
    }
}
