/*
 * Describes a field-selection step on a configured table. It keeps one ConfSelectBeanItem per
 * field id in a LinkedHashMap inside the shared operator base class. getType returns a constant
 * id, and accept hands the bean to the matching visitor overload.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AbstractOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field.ConfSelectBeanItem;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;

/**
 * Field selection of a configured table, keyed by field id in display order.
 * Type id 12 in OperatorBeanTypeIdResolver.
 */
public class ConfSelectBean extends AbstractOperatorBean {
    /**
     * A LinkedHashMap keeps the insertion order of the fields. The map key and the item's own id
     * are stored separately, and nothing here makes them agree.
     */
    private LinkedHashMap<String, ConfSelectBeanItem> value;

    @Override
    public int getType() {
        return 12;
    }

    public LinkedHashMap<String, ConfSelectBeanItem> getValue() {
        return value;
    }

    public void setValue(LinkedHashMap<String, ConfSelectBeanItem> value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfSelectBean
                && super.equals(o)
                && AssistUtils.equals(value, ((ConfSelectBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ConfSelectBean clone() {
        ConfSelectBean bean = new ConfSelectBean();
        cloneValueTo(bean);
        // The whole map goes through BeanCloneUtils.cloneBeans, unlike the single-value operators,
        // which use cloneBean.
        bean.setValue(BeanCloneUtils.cloneBeans(value));
        return bean;
    }
}
