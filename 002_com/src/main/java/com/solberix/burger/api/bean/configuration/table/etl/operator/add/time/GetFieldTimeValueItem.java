/*
 * Holds the date field an added column draws from, by both id and name, together with an integer
 * time unit. Equality, hashing and clone cover all three fields, so a change to the name alone
 * makes two items differ even when their ids match.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.time;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The date field and the time unit taken from it.
 */
public class GetFieldTimeValueItem implements Bean {
    private String fieldId;
    private String fieldName;
    /**
     * The unit is a bare int with no range check here. A bean built without calling setUnit keeps
     * the Java default of 0.
     */
    private int unit;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GetFieldTimeValueItem
                && AssistUtils.equals(fieldId, ((GetFieldTimeValueItem) o).fieldId)
                && AssistUtils.equals(fieldName, ((GetFieldTimeValueItem) o).fieldName)
                && AssistUtils.equals(unit, ((GetFieldTimeValueItem) o).unit);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldId, fieldName, unit);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * A plain field-by-field copy is enough, because the strings are immutable and unit is a
     * primitive.
     */
    @Override
    public GetFieldTimeValueItem clone() {
        GetFieldTimeValueItem bean = new GetFieldTimeValueItem();
        bean.setFieldId(fieldId);
        bean.setFieldName(fieldName);
        bean.setUnit(unit);
        return bean;
    }
}
