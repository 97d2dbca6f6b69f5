/*
 * Groups a dimension by a pair of int codes, a value and a child value. Its type code is fixed at
 * 2, so DimensionGroupValueBeanTypeResolver can choose this class from the JSON type property.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group;

import com.fr.stable.AssistUtils;

/**
 * A grouping given by a value and a child value (for example a period comparison and its level).
 * Type 2 of DimensionGroupValueBean.
 */
public class DimensionGroupDoubleValueBean extends DimensionGroupValueBean {
    private int value;
    private int childValue;

    @Override
    public int getType() {
        // Matches case 2 in DimensionGroupValueBeanTypeResolver.getClassByType; the two must
        // change together.
        return 2;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getChildValue() {
        return childValue;
    }

    public void setChildValue(int childValue) {
        this.childValue = childValue;
    }

    @Override
    public boolean equals(Object o) {
        // Each field is compared only with its counterpart, so value 1 with child 2 is not equal
        // to value 2 with child 1.
        return o instanceof DimensionGroupDoubleValueBean
                && AssistUtils.equals(value, ((DimensionGroupDoubleValueBean) o).value)
                && AssistUtils.equals(childValue, ((DimensionGroupDoubleValueBean) o).childValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value, childValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DimensionGroupDoubleValueBean clone() {
        // Both fields are ints, so the copy shares no state with this bean.
        DimensionGroupDoubleValueBean bean = new DimensionGroupDoubleValueBean();
        bean.setValue(value);
        bean.setChildValue(childValue);
        return bean;
    }
}
