/*
 * ETL step that adds one column and holds the column definition as a polymorphic
 * AddNewColumnValueBean. Shared step state lives in AbstractOperatorBean and is brought in through
 * cloneValueTo and super.equals/hashCode. The visitor hook lets callers dispatch on the step kind.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * New-column step; the value bean says how the column is computed. Type id 7 in OperatorBeanTypeIdResolver.
 */
public class AddNewColumnBean extends AbstractOperatorBean {
    private AddNewColumnValueBean value;

    @Override
    public int getType() {
        // Fixed number written to JSON as "type"; changing it would break reading stored steps.
        return 7;
    }

    public AddNewColumnValueBean getValue() {
        return value;
    }

    public void setValue(AddNewColumnValueBean value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddNewColumnBean
                && super.equals(o)
                && AssistUtils.equals(value, ((AddNewColumnBean) o).value);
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
    public AddNewColumnBean clone() {
        AddNewColumnBean bean = new AddNewColumnBean();
        // Base fields are copied first, then the value bean is cloned through cloneBean.
        cloneValueTo(bean);
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
