/*
 * Describes a not-null string filter whose value is typed as Object, under type code 10. accept
 * dispatches to the visitor, equals and hashCode combine class, type code and inherited state, and
 * clone copies inherited fields.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.fr.stable.AssistUtils;

public class StringNotNullFilterBean  extends AbstractStringFilterBean<Object>  {
    @Override
    public int getFilterType() {
        return 10;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringNotNullFilterBean && super.equals(obj);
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
    public StringNotNullFilterBean clone() {
        StringNotNullFilterBean clone = new StringNotNullFilterBean();
        this.cloneValueTo(clone);
        // The Object value is assigned by reference, so original and clone hold the same value
        // object.
        clone.setFilterValue(getFilterValue());
        return clone;
    }
}
