/*
 * Single filter for type 1 that holds a list of strings as its value. The shared dimension fields
 * come from the parent, and equality and hashing add the list to the parent's.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.fr.stable.AssistUtils;

import java.util.List;

public class WarningStringBelongFilterBean extends AbstractWarningSingleFilterBean {
    private List<String> filterValue;

    public List<String> getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(List<String> filterValue) {
        this.filterValue = filterValue;
    }


    @Override
    public <T> T accept(WarningSingleFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WarningStringBelongFilterBean && super.equals(o) &&
                AssistUtils.equals(this.filterValue, ((WarningStringBelongFilterBean) o).filterValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
