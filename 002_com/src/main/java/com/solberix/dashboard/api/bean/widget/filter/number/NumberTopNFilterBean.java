/*
 * Number filter bean whose value is a String, with type code 19. It has class-gated equality, a
 * hash salted with the type code and a copying clone.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.fr.stable.AssistUtils;

public class NumberTopNFilterBean extends AbstractNumberFilterBean<String> {
    @Override
    public int getFilterType() {
        return 19;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberTopNFilterBean && super.equals(o);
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
        NumberTopNFilterBean bean = new NumberTopNFilterBean();
        cloneValueTo(bean);
        // Strings are immutable, so sharing the reference with the copy is enough.
        bean.setFilterValue(getFilterValue());
        return bean;
    }
}
