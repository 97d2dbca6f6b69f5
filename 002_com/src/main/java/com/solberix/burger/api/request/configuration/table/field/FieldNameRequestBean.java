/*
 * Pairs a field id with the name to give that field; both strings take part in equality and
 * hashing.
 */
package com.solberix.burger.api.request.configuration.table.field;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * New display name of a field.
 */
public class FieldNameRequestBean implements Bean {
    /**
     * Either string may be null; nothing here checks for a missing id or a blank name.
     */
    private String fieldId;
    private String name;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldNameRequestBean
                && AssistUtils.equals(fieldId, ((FieldNameRequestBean) o).fieldId)
                && AssistUtils.equals(name, ((FieldNameRequestBean) o).name);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldId, name);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FieldNameRequestBean clone() {
        // Both fields are immutable strings, so the reference copy makes an independent bean.
        FieldNameRequestBean bean = new FieldNameRequestBean();
        bean.setFieldId(fieldId);
        bean.setName(name);
        return bean;
    }
}
