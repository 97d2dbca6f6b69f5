/*
 * Base for filter beans: it holds the identifiers id, fieldId and targetId, plus a filter value
 * whose type T each subclass fixes. Equality and hashing cover those four fields and the type code
 * from the subclass's getFilterType(). Subclasses implement clone() in the same order each time:
 * create a new instance, call cloneValueTo to copy the identifiers, then set the filter value
 * themselves.
 */
package com.solberix.foundation.api.bean.filter;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public abstract class AbstractFilterBean<T> implements FilterBean {
    private String id;
    /**
     * Typed by the subclass: a list of child beans for combined filters, Void for the empty beans,
     * and String, Long or a value bean elsewhere.
     */
    private T filterValue;
    private String fieldId;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    private String targetId;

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
    public boolean equals(Object obj) {
        // Any AbstractFilterBean subclass can match here if its type code and fields are equal;
        // each subclass narrows this with its own instanceof check before delegating.
        return obj instanceof AbstractFilterBean && AssistUtils.equals(getFilterType(), ((AbstractFilterBean) obj).getFilterType())
                && AssistUtils.equals(filterValue, ((AbstractFilterBean) obj).filterValue)
                && AssistUtils.equals(fieldId, ((AbstractFilterBean) obj).fieldId)
                && AssistUtils.equals(id, ((AbstractFilterBean) obj).id)
                && AssistUtils.equals(targetId, ((AbstractFilterBean) obj).targetId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getFilterType(), filterValue, fieldId, id, targetId);
    }

    /**
     * Copies the common fields (not the filter value) onto the given bean.
     */
    protected AbstractFilterBean cloneValueTo(AbstractFilterBean target) {
        // The filter value is left to the caller, because only the subclass knows whether its
        // value type needs cloning or can be shared.
        target.setFieldId(this.fieldId);
        target.setId(this.id);
        target.setTargetId(this.targetId);
        return target;
    }

    @Override
    public abstract Bean clone();
}
