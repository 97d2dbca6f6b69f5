/*
 * Filter bean with a String value and filter type 4. String visitors are dispatched to the
 * overload for this class, and the clone gets the same String reference.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.fr.stable.AssistUtils;

public class StringNoContainFilterBean extends AbstractStringFilterBean<String> {

    @Override
    public int getFilterType() {
        return 4;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for objects not of this class or a subclass, even if the value passed to
        // super.equals would match.
        return obj instanceof StringNoContainFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public StringNoContainFilterBean clone() {
        StringNoContainFilterBean stringNoContainFilterBean = new StringNoContainFilterBean();
        super.cloneValueTo(stringNoContainFilterBean);
        stringNoContainFilterBean.setFilterValue(getFilterValue());
        return stringNoContainFilterBean;
    }
}
