/*
 * Inner node of the filter tree that joins child filters under and or or logic. It takes part in
 * tree traversal through the WarningFilterBeanVisitor accept. A second accept overload turns its
 * filterType into an and/or choice for a WarningCombineFilterBeanVisitor.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.fr.stable.AssistUtils;

import java.util.List;

public class WarningCombineFilterBean implements WarningFilterBean {
    private int filterType;
    private String id;
    /**
     * The children, each of which may itself be a combine, single or empty filter.
     */
    private List<WarningFilterBean> filterValue;

    public List<WarningFilterBean> getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(List<WarningFilterBean> filterValue) {
        this.filterValue = filterValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public <T> T accept(WarningFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public <T> T accept(WarningCombineFilterBeanVisitor<T> visitor) {
        // Type 34 selects visitAnd and 35 selects visitOr, the same two ids the type resolver maps
        // to this class; for example, a bean read with type 35 calls visitOr.
        switch (filterType) {
            case 34:
                return visitor.visitAnd();
            case 35:
                return visitor.visitOr();
            default:
                // Any other type fails here rather than defaulting.
                throw new UnsupportedOperationException("WarningCombineFilterBean unSupport " + filterType + "!");
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WarningCombineFilterBean &&
                AssistUtils.equals(this.filterType, ((WarningCombineFilterBean) o).filterType) &&
                AssistUtils.equals(this.id, ((WarningCombineFilterBean) o).id) &&
                AssistUtils.equals(this.filterValue, ((WarningCombineFilterBean) o).filterValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(filterType, filterValue, id);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
