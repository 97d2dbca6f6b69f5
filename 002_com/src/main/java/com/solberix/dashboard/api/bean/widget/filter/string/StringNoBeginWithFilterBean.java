/*
 * Describes a negated begins-with string filter holding a literal String value, under type code 6.
 * accept dispatches to the visitor, and equals, hashCode and clone follow the same pattern as the
 * other String-valued beans.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.fr.stable.AssistUtils;

public class StringNoBeginWithFilterBean  extends AbstractStringFilterBean<String>    {


    @Override
    public int getFilterType() {
        return 6;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test rejects null and every other bean class before super.equals compares
        // shared state, so beans that differ only in class are unequal.
        return obj instanceof StringNoBeginWithFilterBean && super.equals(obj);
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
    public StringNoBeginWithFilterBean clone() {
        StringNoBeginWithFilterBean clone = new StringNoBeginWithFilterBean();
        this.cloneValueTo(clone);
        // The String value is reused as-is because strings are immutable, after cloneValueTo has
        // copied the inherited fields.
        clone.setFilterValue(getFilterValue());
        return clone;
    }
}
