/*
 * Number filter bean with type code 19 whose operand is a Long count, paired with code 20. It
 * follows the shared visiting, equality, hashing and cloning pattern.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.fr.stable.AssistUtils;

public class NumberTopNFilterBean extends AbstractNumberFilterBean<Long> {
    @Override
    public int getFilterType() {
        return 19;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Null fails instanceof, and so does a code-20 bean with the same count, so neither
        // compares equal to this one.
        return obj instanceof NumberTopNFilterBean && super.equals(obj);
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberTopNFilterBean clone() {
        NumberTopNFilterBean clone = new NumberTopNFilterBean();
        super.cloneValueTo(clone);
        // Sharing the boxed Long between copies is enough, since Long values cannot be changed
        // after creation.
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
