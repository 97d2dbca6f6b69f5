/*
 * Filter bean with a Long value and filter type 39; string visitors reach the overload for this
 * class, and the clone gets the same Long reference.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.fr.stable.AssistUtils;

public class StringBottomNFilterBean extends AbstractStringFilterBean<Long> {

    @Override
    public int getFilterType() {
        return 39;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for objects not of this class or a subclass, whatever super.equals would
        // report.
        return obj instanceof StringBottomNFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The hash mixes in the constant 39 on top of the inherited hash.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public StringBottomNFilterBean clone() {
        StringBottomNFilterBean stringBottomNFilterBean = new StringBottomNFilterBean();
        super.cloneValueTo(stringBottomNFilterBean);
        stringBottomNFilterBean.setFilterValue(getFilterValue());
        return stringBottomNFilterBean;
    }
}
