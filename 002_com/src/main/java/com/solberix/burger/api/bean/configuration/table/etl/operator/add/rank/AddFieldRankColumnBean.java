/*
 * Describes an add-column operator whose new column holds a rank, with one AddFieldRankColumnItem
 * choosing the ranking rule. It reports type code 6 and dispatches to AddNewColumnValueBeanVisitor
 * through accept. Its equals, hashCode and clone extend the base bean's versions with the item.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class AddFieldRankColumnBean extends AbstractAddNewColumnValueBean {
    private AddFieldRankColumnItem value;


    public AddFieldRankColumnItem getValue() {
        return value;
    }

    public void setValue(AddFieldRankColumnItem value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        // Double dispatch: the compiler picks the visitor's overload for AddFieldRankColumnBean
        // here, so each visitor returns its own result type T.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddFieldRankColumnBean && super.equals(o)
                && AssistUtils.equals(value, ((AddFieldRankColumnBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(),
                value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AddFieldRankColumnBean clone() {
        AddFieldRankColumnBean bean = new AddFieldRankColumnBean();
        // The parent's cloneValueTo copies the base fields first, and the item is then passed
        // through BeanCloneUtils.cloneBean instead of being assigned directly.
        cloneValueTo(bean);
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
