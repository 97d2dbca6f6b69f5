/*
 * Adds a field id to the shared dimension state. Equality, hashing and cloning are extended to
 * include it, so two such dimensions match only when the parent's fields and the field id all
 * match.
 */
package com.solberix.base.api.widget.dimension;

import com.fr.stable.AssistUtils;

/**
 * 存取字段的通用维度实现
 */
public abstract class AbstractCommonDimension extends AbstractDimension {
    private String fieldId;

    @Override
    public String getFieldId() {
        return fieldId;
    }

    public AbstractCommonDimension setFieldId(String fieldId) {
        this.fieldId = fieldId;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof AbstractCommonDimension) && super.equals(obj) && AssistUtils.equals(this.fieldId, ((AbstractCommonDimension) obj).fieldId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), fieldId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public abstract AbstractCommonDimension clone();

    /**
     * Subclasses pass a new instance of their own type. The parent helper copies the shared fields
     * first, then the field id is set, and the same instance comes back typed as D.
     */
    protected <D extends AbstractCommonDimension> D clone(D dimension) {
        super.clone(dimension)
                .setFieldId(fieldId);
        return dimension;
    }
}
