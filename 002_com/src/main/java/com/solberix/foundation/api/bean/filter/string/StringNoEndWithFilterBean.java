/*
 * Filter bean with a String value and filter type 8. String visitors are dispatched to the
 * overload for this class, and the clone gets the same String reference.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.fr.stable.AssistUtils;

public class StringNoEndWithFilterBean extends AbstractStringFilterBean<String> {
    @Override
    public int getFilterType() {
        return 8;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for objects not of this class or a subclass, even if the value passed to
        // super.equals would match.
        return obj instanceof StringNoEndWithFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public StringNoEndWithFilterBean clone() {
        StringNoEndWithFilterBean stringNoEndWithFilterBean = new StringNoEndWithFilterBean();
        super.cloneValueTo(stringNoEndWithFilterBean);
        stringNoEndWithFilterBean.setFilterValue(getFilterValue());
        return stringNoEndWithFilterBean;
    }
}
