/*
 * ETL step that joins another table, with all join details held in one JoinBeanValue. The base
 * class supplies the shared step fields. clone copies them through cloneValueTo before cloning the
 * value, and equals and hashCode take them in through super.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * Join step: the table joined to the input, the join style and the field pairs to join on.
 * Type id 2 in OperatorBeanTypeIdResolver.
 */
public class JoinBean extends AbstractOperatorBean {
    private JoinBeanValue value;

    @Override
    public int getType() {
        // Saved steps are read back by this number, so it cannot change while they exist.
        return 2;
    }

    public JoinBeanValue getValue() {
        return value;
    }

    public void setValue(JoinBeanValue value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JoinBean
                && super.equals(o)
                && AssistUtils.equals(value, ((JoinBean) o).value);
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
    public JoinBean clone() {
        JoinBean bean = new JoinBean();
        cloneValueTo(bean);
        // The value is a single bean, so cloneBean is used, not cloneBeans.
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
