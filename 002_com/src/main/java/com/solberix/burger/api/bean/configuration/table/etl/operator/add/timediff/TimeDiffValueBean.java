/*
 * Describes an added column computed from two dates. It wraps a TimeDiffValueItem inside the
 * shared added-column base class. Visitors reach it through accept, which calls the visit overload
 * for this class, and getType returns a constant id.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * New column holding the difference of two dates. Type id 2 in AddNewColumnValueTypeIdResolver.
 */
public class TimeDiffValueBean extends AbstractAddNewColumnValueBean {
    private TimeDiffValueItem value;

    @Override
    public int getType() {
        return 2;
    }

    public TimeDiffValueItem getValue() {
        return value;
    }

    public void setValue(TimeDiffValueItem value) {
        this.value = value;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test comes first, so the cast in the last clause cannot fail.
        // super.equals then compares the inherited part.
        return o instanceof TimeDiffValueBean
                && super.equals(o)
                && AssistUtils.equals(value, ((TimeDiffValueBean) o).value);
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
    public TimeDiffValueBean clone() {
        TimeDiffValueBean bean = new TimeDiffValueBean();
        // Inherited state is left to cloneValueTo before the item is set through
        // BeanCloneUtils.cloneBean.
        cloneValueTo(bean);
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
