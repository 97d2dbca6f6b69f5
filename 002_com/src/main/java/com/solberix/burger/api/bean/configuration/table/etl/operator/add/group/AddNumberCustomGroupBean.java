/*
 * New-column kind for number ranges chosen by the user, with the range settings held in a
 * NumberCustomGroupValueBean. It follows the pattern of the other kinds: base fields come through
 * the superclass, and its own value is taken into equals and hashCode. clone copies the base
 * fields first.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * New column grouping a number field into custom ranges. Type id 9 in AddNewColumnValueTypeIdResolver.
 */
public class AddNumberCustomGroupBean extends AbstractAddNewColumnValueBean {
    /**
     * May be null, since no check is made before storing it; equals and hashCode still take it in.
     */
    private NumberCustomGroupValueBean value;

    @Override
    public int getType() {
        // Kept fixed so saved columns read back as this class.
        return 9;
    }

    public NumberCustomGroupValueBean getValue() {
        return value;
    }

    public void setValue(NumberCustomGroupValueBean value) {
        this.value = value;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddNumberCustomGroupBean
                && super.equals(o)
                && AssistUtils.equals(value, ((AddNumberCustomGroupBean) o).value);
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
    public AddNumberCustomGroupBean clone() {
        AddNumberCustomGroupBean bean = new AddNumberCustomGroupBean();
        cloneValueTo(bean);
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
