/*
 * Holds the settings for a new column built by accumulating values, as a single CumulativeItemBean
 * whose rule selects all-rows or grouped accumulation. It reports type 5 to the resolver and
 * dispatches to the visitor's matching overload. Its equality, hashing and cloning cover the
 * inherited fields plus value.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class AddAllAccumulativeValueBean extends AbstractAddNewColumnValueBean {
    private CumulativeItemBean value;

    public CumulativeItemBean getValue() {
        return value;
    }

    public void setValue(CumulativeItemBean value) {
        this.value = value;
    }

    @Override
    public int getType() {
        // Must stay 5 to match the resolver's mapping, or deserialization picks another class.
        return 5;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AddAllAccumulativeValueBean
                && super.equals(obj)
                && AssistUtils.equals(value, ((AddAllAccumulativeValueBean) obj).value);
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
    public AddAllAccumulativeValueBean clone() {
        AddAllAccumulativeValueBean clone = new AddAllAccumulativeValueBean();
        // Copies the inherited fields through the base class, then passes value to
        // BeanCloneUtils.cloneBean instead of assigning it directly.
        cloneValueTo(clone);
        clone.setValue(BeanCloneUtils.cloneBean(value));
        return clone;
    }
}
