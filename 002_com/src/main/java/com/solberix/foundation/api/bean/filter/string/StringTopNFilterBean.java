/*
 * Filter bean with a Long value and filter type 38; string visitors reach the overload for this
 * class, and the clone gets the same Long reference.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.fr.stable.AssistUtils;

public class StringTopNFilterBean extends AbstractStringFilterBean<Long> {

    @Override
    public int getFilterType() {
        return 38;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for objects not of this class or a subclass, whatever super.equals would
        // report.
        return obj instanceof StringTopNFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The hash mixes in the constant 38 on top of the inherited hash.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public StringTopNFilterBean clone() {
        StringTopNFilterBean stringTopNFilterBean = new StringTopNFilterBean();
        super.cloneValueTo(stringTopNFilterBean);
        stringTopNFilterBean.setFilterValue(getFilterValue());
        return stringTopNFilterBean;
    }


}
