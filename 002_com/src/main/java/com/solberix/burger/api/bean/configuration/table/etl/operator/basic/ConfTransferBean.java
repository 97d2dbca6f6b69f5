/*
 * Describes a field type-conversion step on a configured table. It keeps one ConfTransferBeanItem
 * per field id in a LinkedHashMap inside the shared operator base class. getType returns a
 * constant id, and accept hands the bean to the matching visitor overload.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AbstractOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type.ConfTransferBeanItem;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;

/**
 * Field type conversion of a configured table, keyed by field id.
 * Type id 17 in OperatorBeanTypeIdResolver.
 */
public class ConfTransferBean extends AbstractOperatorBean {
    /**
     * The LinkedHashMap keeps insertion order. setValue stores the caller's map reference, so
     * later changes to that map show in this bean.
     */
    private LinkedHashMap<String, ConfTransferBeanItem> value;

    @Override
    public int getType() {
        return 17;
    }

    public LinkedHashMap<String, ConfTransferBeanItem> getValue() {
        return value;
    }

    public void setValue(LinkedHashMap<String, ConfTransferBeanItem> value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfTransferBean
                && super.equals(o)
                && AssistUtils.equals(value, ((ConfTransferBean) o).value);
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
    public ConfTransferBean clone() {
        ConfTransferBean bean = new ConfTransferBean();
        cloneValueTo(bean);
        // The map is passed through BeanCloneUtils.cloneBeans after cloneValueTo has dealt with
        // the inherited part.
        bean.setValue(BeanCloneUtils.cloneBeans(value));
        return bean;
    }
}
