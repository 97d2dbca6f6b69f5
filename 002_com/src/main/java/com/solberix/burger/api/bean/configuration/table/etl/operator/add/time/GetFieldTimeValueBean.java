/*
 * Describes an added column whose content is one time part of a date field. It wraps a
 * GetFieldTimeValueItem inside the shared added-column base class. Visitors dispatch on it through
 * accept, and getType returns a fixed id.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.time;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * New column holding a part (year, month, ...) of a date field.
 * Type id 3 in AddNewColumnValueTypeIdResolver.
 */
public class GetFieldTimeValueBean extends AbstractAddNewColumnValueBean {
    private GetFieldTimeValueItem value;

    /**
     * Returns the same value for every instance. Keep it in step with the resolver entry, because
     * both must give the same number for this class.
     */
    @Override
    public int getType() {
        return 3;
    }

    public GetFieldTimeValueItem getValue() {
        return value;
    }

    public void setValue(GetFieldTimeValueItem value) {
        this.value = value;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Checks the type first, then calls super.equals for the inherited fields, then compares the
     * item. Two beans are equal only if both the base part and the item match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GetFieldTimeValueBean
                && super.equals(o)
                && AssistUtils.equals(value, ((GetFieldTimeValueBean) o).value);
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
    public GetFieldTimeValueBean clone() {
        GetFieldTimeValueBean bean = new GetFieldTimeValueBean();
        // Inherited state is left to cloneValueTo. This method itself sets only the item, through
        // BeanCloneUtils.cloneBean.
        cloneValueTo(bean);
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
