/*
 * Groups a dimension by a custom grouping. It holds an int value and a nested
 * CustomGroupValueBean, whose own subtype says which kind of custom grouping applies. Its type
 * code is fixed at 3, and DimensionGroupValueBeanTypeResolver maps that code back to this class
 * when it reads JSON.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * A custom grouping. Type 3 of DimensionGroupValueBean.
 */
public class DimensionGroupCustomGroupValueBean extends DimensionGroupValueBean {
    private int value;
    /**
     * This bean is itself polymorphic: it is written and read by its own type property through
     * CustomGroupValueBeanTypeResolver.
     */
    private CustomGroupValueBean group;

    @Override
    public int getType() {
        // Must stay 3 to match case 3 in DimensionGroupValueBeanTypeResolver.getClassByType;
        // changing one without the other breaks the JSON round trip.
        return 3;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public CustomGroupValueBean getGroup() {
        return group;
    }

    public void setGroup(CustomGroupValueBean group) {
        this.group = group;
    }

    @Override
    public boolean equals(Object o) {
        // The type is fixed by the class and already checked by instanceof, so only value and
        // group are compared.
        return o instanceof DimensionGroupCustomGroupValueBean
                && AssistUtils.equals(value, ((DimensionGroupCustomGroupValueBean) o).value)
                && AssistUtils.equals(group, ((DimensionGroupCustomGroupValueBean) o).group);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value, group);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DimensionGroupCustomGroupValueBean clone() {
        DimensionGroupCustomGroupValueBean bean = new DimensionGroupCustomGroupValueBean();
        bean.setValue(value);
        // The nested group goes through BeanCloneUtils.cloneBean, while the int value is copied
        // directly.
        bean.setGroup(BeanCloneUtils.cloneBean(group));
        return bean;
    }
}
