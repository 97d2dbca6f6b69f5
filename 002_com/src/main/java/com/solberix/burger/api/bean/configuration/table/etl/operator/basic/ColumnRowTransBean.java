/*
 * Describes a transpose step, wrapping a ColumnTransValue inside the shared operator base class so
 * that operator visitors can dispatch on it. getType returns a constant id. Equality, hashing and
 * clone each combine the inherited part with the setting.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AbstractOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnTransValue;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * Row/column transpose step. Type id 11 in OperatorBeanTypeIdResolver.
 */
public class ColumnRowTransBean extends AbstractOperatorBean {
    private ColumnTransValue value;

    @Override
    public int getType() {
        return 11;
    }

    public ColumnTransValue getValue() {
        return value;
    }

    public void setValue(ColumnTransValue value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Both the inherited part (through super.equals) and the setting must match. A bean of
        // another operator class fails the instanceof test at once.
        return o instanceof ColumnRowTransBean
                && super.equals(o)
                && AssistUtils.equals(value, ((ColumnRowTransBean) o).value);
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
    public ColumnRowTransBean clone() {
        ColumnRowTransBean bean = new ColumnRowTransBean();
        // The inherited part is handled by cloneValueTo before the setting is copied through
        // BeanCloneUtils.cloneBean.
        cloneValueTo(bean);
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
