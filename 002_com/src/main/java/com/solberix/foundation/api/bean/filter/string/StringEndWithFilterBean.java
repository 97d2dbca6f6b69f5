/*
 * Filter bean with a String value and filter type 7. String visitors are dispatched to the
 * overload for this class, and the clone gets the same String reference.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.fr.stable.AssistUtils;

public class StringEndWithFilterBean extends AbstractStringFilterBean<String> {
    @Override
    public int getFilterType() {
        return 7;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Objects not of this class or a subclass are never equal to this bean, even when
        // super.equals would match.
        return obj instanceof StringEndWithFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public StringEndWithFilterBean clone() {
        StringEndWithFilterBean stringEndWithFilterBean = new StringEndWithFilterBean();
        super.cloneValueTo(stringEndWithFilterBean);
        stringEndWithFilterBean.setFilterValue(getFilterValue());
        return stringEndWithFilterBean;
    }
}
