/*
 * Holds a field name and field id pair for a dimension's source. Equality and hashing use both
 * strings, and clone copies the two references into a new instance. DimensionValueBean stores it
 * under the JSON key _src.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class DimensionSrcValue implements Bean {
    private String fieldName;
    private String fieldId;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DimensionSrcValue && AssistUtils.equals(fieldName, ((DimensionSrcValue) o).fieldName)
                && AssistUtils.equals(fieldId, ((DimensionSrcValue) o).fieldId);

    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldName, fieldId);
    }

    @Override
    public DimensionSrcValue clone() {
        DimensionSrcValue bean = new DimensionSrcValue();
        // Both fields are Strings, which are immutable, so copying the references is enough to
        // make the copy independent.
        bean.setFieldId(fieldId);
        bean.setFieldName(fieldName);
        return bean;
    }
}
