/*
 * String filter bean whose value is a String, with type code 3. It dispatches to its own
 * StringFilterBeanVisitor overload and builds clones that share the String value.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.fr.stable.AssistUtils;

public class StringContainFilterBean extends AbstractStringFilterBean<String> {
    @Override
    public int getFilterType() {
        return 3;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Beans of other classes fail the instanceof test and so skip the base comparison.
        return o instanceof StringContainFilterBean && super.equals(o);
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
    public StringContainFilterBean clone() {
        StringContainFilterBean bean = new StringContainFilterBean();
        cloneValueTo(bean);
        bean.setFilterValue(getFilterValue());
        return bean;
    }
}
