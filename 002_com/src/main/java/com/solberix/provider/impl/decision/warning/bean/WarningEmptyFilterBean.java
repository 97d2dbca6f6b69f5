/*
 * Leaf that stands for no filter condition; WarningFilterValidVisitor treats it as valid.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.fr.stable.AssistUtils;

public class WarningEmptyFilterBean implements WarningFilterBean {
    private int filterType;

    /**
     * Builds a bean with type 37, the id WarningFilterBeanTypeIdResolver maps back to this class,
     * so it serializes and reads back as the same type. A bean built with the plain constructor
     * keeps type 0, which the resolver rejects.
     */
    public static WarningEmptyFilterBean create() {
        WarningEmptyFilterBean warningEmptyFilterBean = new WarningEmptyFilterBean();
        warningEmptyFilterBean.setFilterType(37);
        return warningEmptyFilterBean;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof WarningEmptyFilterBean &&
                AssistUtils.equals(this.filterType, ((WarningEmptyFilterBean) o).filterType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(filterType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
