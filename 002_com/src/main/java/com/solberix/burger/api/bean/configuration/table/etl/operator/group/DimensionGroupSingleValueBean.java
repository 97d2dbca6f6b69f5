/*
 * Groups a dimension by a single int code. Its type code is fixed at 1 for
 * DimensionGroupValueBeanTypeResolver.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group;

import com.fr.stable.AssistUtils;

/**
 * A grouping given by one value (for dates, the date level). Type 1 of DimensionGroupValueBean.
 */
public class DimensionGroupSingleValueBean extends DimensionGroupValueBean {
    private int value;

    @Override
    public int getType() {
        // Read back through case 1 of DimensionGroupValueBeanTypeResolver.getClassByType, so the
        // two numbers must agree.
        return 1;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // The type is implied by the class, so only the value decides equality.
        return o instanceof DimensionGroupSingleValueBean
                && AssistUtils.equals(value, ((DimensionGroupSingleValueBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DimensionGroupSingleValueBean clone() {
        // Copying the one int gives an independent bean.
        DimensionGroupSingleValueBean bean = new DimensionGroupSingleValueBean();
        bean.setValue(value);
        return bean;
    }
}
