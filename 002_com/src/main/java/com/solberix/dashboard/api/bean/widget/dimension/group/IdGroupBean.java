/*
 * Group bean with fixed type 11 that carries a list of string details. Equality and hashing depend
 * on that list alone.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group;

import com.fr.stable.AssistUtils;

import java.util.List;

public class IdGroupBean implements AbstractDimensionGroupBean {

    /**
     * Stored and returned as the same reference, so changes made by the caller to the list are
     * seen by this bean.
     */
    private List<String> details;

    public IdGroupBean() {
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }

    public List<String> getDetails() {
        return details;
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public <T> T accept(DimensionGroupBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Since the type is constant, two IdGroupBeans are equal exactly when AssistUtils finds
        // their details equal. This presumably includes both being null.
        return o instanceof IdGroupBean && AssistUtils.equals(this.details, ((IdGroupBean) o).details);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(details);
    }
}
