/*
 * Single filter that compares a dimension's number with one Double, for types 13 to 18. Its second
 * accept turns the type into a call on a WarningCompareFilterBeanVisitor.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.fr.stable.AssistUtils;

public class WarningNumberCompareFilterBean extends AbstractWarningSingleFilterBean {
    /**
     * Boxed, so it may be null when the JSON omits it.
     */
    private Double filterValue;

    public Double getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(Double filterValue) {
        this.filterValue = filterValue;
    }


    @Override
    public <T> T accept(WarningSingleFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public <T> T accept(WarningCompareFilterBeanVisitor<T> visitor) {
        int filterType = this.getFilterType();
        // The mapping does not follow the interface's order: 15 is visitNumberLarge and 16 is
        // visitNumberSmall, and 17 and 18 are their or-equal forms; for example, type 17 calls
        // visitNumberLargeEquals.
        switch (filterType) {
            case 13:
                return visitor.visitNumberEquals();
            case 14:
                return visitor.visitNumberNotEquals();
            case 15:
                return visitor.visitNumberLarge();
            case 16:
                return visitor.visitNumberSmall();
            case 17:
                return visitor.visitNumberLargeEquals();
            case 18:
                return visitor.visitNumberSmallEquals();
            default:
                throw new UnsupportedOperationException("WarningSingleFilterBean unsupport " + filterType + "! ");
        }
    }

    @Override
    public boolean equals(Object o) {
        // Checks the shared fields through the parent, then the compared value.
        return o instanceof WarningNumberCompareFilterBean && super.equals(o) &&
                AssistUtils.equals(this.filterValue, ((WarningNumberCompareFilterBean) o).filterValue);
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
