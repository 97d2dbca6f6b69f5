/*
 * Holds the identifiers and typed value that filter beans share and gives them value-based
 * equality. Both equals and hashCode combine the subclass's getFilterType() with the value, the
 * field id, the id and the target id. Subclasses supply clone and can call cloneValueTo to copy
 * the identifiers onto the new instance.
 */
package com.solberix.dashboard.api.bean.widget.filter;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * @param <T>
 */
public abstract class AbstractFilterBean<T> implements FilterBean {

    private String id;
    private T filterValue;
    private String fieldId;
    private String targetId;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public T getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(T filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractFilterBean
                && AssistUtils.equals(getFilterType(), ((AbstractFilterBean) o).getFilterType())
                && AssistUtils.equals(filterValue, ((AbstractFilterBean) o).filterValue)
                && AssistUtils.equals(fieldId, ((AbstractFilterBean) o).fieldId)
                && AssistUtils.equals(id, ((AbstractFilterBean) o).id)
                && AssistUtils.equals(targetId, ((AbstractFilterBean) o).targetId);
    }

    /**
     * Hashes the same five values that equals compares, so beans that are equal also hash alike.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getFilterType(), filterValue, fieldId, id, targetId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
    @Override
    public abstract Bean clone();


    /**
     * Copies fieldId, id and targetId onto o, but not filterValue, and returns that same o so a
     * clone can be built and returned in one expression.
     */
    protected AbstractFilterBean cloneValueTo(AbstractFilterBean o) {
        o.setFieldId(this.fieldId);
        o.setId(this.id);
        o.setTargetId(this.targetId);
        return o;
    }
}
