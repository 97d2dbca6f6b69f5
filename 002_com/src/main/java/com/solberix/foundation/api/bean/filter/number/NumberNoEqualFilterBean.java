/*
 * Number filter bean with type code 14 that holds a single Double operand, the same value type as
 * code 13. It visits, compares, hashes and clones like its siblings.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.fr.stable.AssistUtils;

public class NumberNoEqualFilterBean extends AbstractNumberFilterBean<Double> {
    @Override
    public int getFilterType() {
        return 14;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Null fails the instanceof test, so equals(null) is false, and a code-13 bean with the
        // same Double is rejected too.
        return obj instanceof NumberNoEqualFilterBean && super.equals(obj);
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
    public NumberNoEqualFilterBean clone() {
        NumberNoEqualFilterBean clone = new NumberNoEqualFilterBean();
        super.cloneValueTo(clone);
        // Double is immutable, so the copy and the source can safely hold the same boxed operand.
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
