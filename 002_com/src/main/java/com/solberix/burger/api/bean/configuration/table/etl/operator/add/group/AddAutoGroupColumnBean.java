/*
 * New-column kind whose settings sit in one NumberAutoGroupValueBean, next to the shared name,
 * field id and text. The kind number, the base fields and the value bean all count for equality
 * and hashing. clone copies the base fields before cloning the value bean.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * New column grouping a number field into ranges of equal width.
 * Type id 10 in AddNewColumnValueTypeIdResolver.
 */
public class AddAutoGroupColumnBean extends AbstractAddNewColumnValueBean {
    private NumberAutoGroupValueBean value;

    @Override
    public int getType() {
        // Written as "type" in JSON; the resolver uses it to pick this class, so it has to stay
        // fixed.
        return 10;
    }

    public NumberAutoGroupValueBean getValue() {
        return value;
    }

    public void setValue(NumberAutoGroupValueBean value) {
        this.value = value;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddAutoGroupColumnBean
                && super.equals(o)
                && AssistUtils.equals(value, ((AddAutoGroupColumnBean) o).value);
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
    public AddAutoGroupColumnBean clone() {
        AddAutoGroupColumnBean bean = new AddAutoGroupColumnBean();
        cloneValueTo(bean);
        // The value is a single bean, hence cloneBean.
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
