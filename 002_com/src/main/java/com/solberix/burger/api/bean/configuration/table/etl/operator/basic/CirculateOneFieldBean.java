/*
 * Describes a parent-child expansion step, wrapping a CirculateTwoFieldValue inside the shared
 * operator base class. Operator visitors reach it through accept, and getType returns a constant
 * id. Equality and hashing combine the inherited part with the setting. Clone leaves the inherited
 * part to cloneValueTo and copies the setting through BeanCloneUtils.cloneBean.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AbstractOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.CirculateTwoFieldValue;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * Parent-child (circulate) step that expands a hierarchy into level fields.
 * Type id 10 in OperatorBeanTypeIdResolver.
 */
public class CirculateOneFieldBean extends AbstractOperatorBean {
    /**
     * Null until setValue is called, and nothing here checks it.
     */
    private CirculateTwoFieldValue value;

    @Override
    public int getType() {
        return 10;
    }

    public CirculateTwoFieldValue getValue() {
        return value;
    }

    public void setValue(CirculateTwoFieldValue value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CirculateOneFieldBean
                && super.equals(o)
                && AssistUtils.equals(value, ((CirculateOneFieldBean) o).value);
    }

    @Override
    public int hashCode() {
        // super.hashCode is folded in, so the inherited part affects the hash just as it affects
        // equals.
        return AssistUtils.hashCode(super.hashCode(), value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public CirculateOneFieldBean clone() {
        CirculateOneFieldBean bean = new CirculateOneFieldBean();
        cloneValueTo(bean);
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
