/*
 * Describes a negated contains filter with a literal String value, under type code 4. accept
 * dispatches to the visitor, equals requires this exact class or a subclass, hashCode folds in the
 * type code, and clone builds a matching copy.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.fr.stable.AssistUtils;

public class StringNoContainFilterBean  extends AbstractStringFilterBean<String>    {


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
        return obj instanceof StringNoContainFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), Integer.valueOf(this.getFilterType())});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringNoContainFilterBean clone() {
        StringNoContainFilterBean clone = new StringNoContainFilterBean();
        this.cloneValueTo(clone);
        // Copying the reference is enough here because a String value cannot be modified after the
        // copy is made.
        clone.setFilterValue(getFilterValue());
        return clone;
    }
}
