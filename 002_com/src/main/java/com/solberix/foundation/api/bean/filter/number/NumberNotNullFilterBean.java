/*
 * Number filter bean with type code 22 that takes no operand: it discards any value passed to its
 * setter. It still supports visiting, equality, hashing and cloning through the shared pattern.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.fr.stable.AssistUtils;

public class NumberNotNullFilterBean extends AbstractNumberFilterBean<Object> {
    @Override
    public int getFilterType() {
        return 22;
    }

    /**
     * This empty override drops every argument, so the value stays whatever the superclass holds
     * and nothing set from outside ever reaches it.
     */
    @Override
    public void setFilterValue(Object filterValue) {
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NumberNotNullFilterBean && super.equals(obj);
    }


    @Override
    public int hashCode() {
        // With no operand of its own, the hash mostly reflects the inherited state plus the type
        // code 22.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberNotNullFilterBean clone() {
        NumberNotNullFilterBean clone = new NumberNotNullFilterBean();
        super.cloneValueTo(clone);
        // Because setFilterValue discards its argument, this call leaves the clone's value exactly
        // as the constructor and cloneValueTo left it.
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
