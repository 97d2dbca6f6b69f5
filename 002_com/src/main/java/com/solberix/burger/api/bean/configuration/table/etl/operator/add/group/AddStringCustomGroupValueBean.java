/*
 * New-column kind for text groups, keeping the grouping rules in a StringCustomGroupValueBean next
 * to the shared base fields. equals needs the same class, equal base fields and an equal value.
 * clone rebuilds the base through cloneValueTo and the value through cloneBean.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * New column grouping the values of a text field. Type id 8 in AddNewColumnValueTypeIdResolver.
 */
public class AddStringCustomGroupValueBean extends AbstractAddNewColumnValueBean {
    private StringCustomGroupValueBean value;

    @Override
    public int getType() {
        // Kind number; changing it would stop stored columns of this kind from reading back as
        // this class.
        return 8;
    }

    public StringCustomGroupValueBean getValue() {
        return value;
    }

    public void setValue(StringCustomGroupValueBean value) {
        this.value = value;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        // Dispatches to the visit overload that takes this class, so visitors handle text groups
        // apart from number groups.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddStringCustomGroupValueBean
                && super.equals(o)
                && AssistUtils.equals(value, ((AddStringCustomGroupValueBean) o).value);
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
    public AddStringCustomGroupValueBean clone() {
        AddStringCustomGroupValueBean bean = new AddStringCustomGroupValueBean();
        cloneValueTo(bean);
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
