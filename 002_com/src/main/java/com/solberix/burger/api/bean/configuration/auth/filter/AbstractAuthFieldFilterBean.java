/*
 * Base for filters on a single field: it stores an id, a field name, a field id and a value of
 * type T, and leaves getFilterType, clone and toString to subclasses. Equality covers the four
 * stored fields, and the hash adds the filter type on top.
 */
package com.solberix.burger.api.bean.configuration.auth.filter;

import com.fr.stable.AssistUtils;

public abstract class AbstractAuthFieldFilterBean<T> implements AuthFilterBean<T> {

    private String id;
    private String fieldName;
    private String fieldId;
    private T filterValue;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
    public T getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(T filterValue) {
        this.filterValue = filterValue;
    }


    @Override
    public boolean equals(Object o) {
        // The value is compared through the field itself, not through getFilterValue. A subclass
        // that overrides the getter, as the empty-value base does, still compares what was
        // actually stored.
        return o instanceof AbstractAuthFieldFilterBean &&
                AssistUtils.equals(id, ((AbstractAuthFieldFilterBean) o).id) &&
                AssistUtils.equals(fieldName, ((AbstractAuthFieldFilterBean) o).fieldName) &&
                AssistUtils.equals(fieldId, ((AbstractAuthFieldFilterBean) o).fieldId) &&
                AssistUtils.equals(filterValue, ((AbstractAuthFieldFilterBean) o).filterValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, fieldName, fieldId, filterValue, getFilterType());
    }

    @Override
    public abstract AuthFilterBean clone();

    @Override
    public abstract String toString();
}
