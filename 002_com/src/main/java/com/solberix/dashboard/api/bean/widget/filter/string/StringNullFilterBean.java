/*
 * Describes a null-check string filter whose value is typed as Object, under type code 9. accept
 * dispatches to the visitor, equals requires this class plus equal inherited state, and clone
 * copies inherited fields.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.fr.stable.AssistUtils;

public class StringNullFilterBean  extends AbstractStringFilterBean<Object>  {


    @Override
    public int getFilterType() {
        return 9;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringNullFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The hash array holds only the inherited hash; no type code is added here.
        return AssistUtils.hashCode(new Object[]{super.hashCode()});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringNullFilterBean clone() {
        StringNullFilterBean clone = new StringNullFilterBean();
        this.cloneValueTo(clone);
        // The Object value reference is shared with the clone.
        clone.setFilterValue(getFilterValue());
        return clone;
    }
}
