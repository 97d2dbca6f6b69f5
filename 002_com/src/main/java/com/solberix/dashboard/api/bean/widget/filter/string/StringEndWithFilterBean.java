/*
 * Describes a filter that matches strings by a literal String value, under filter type code 7.
 * accept hands the bean to the matching visitor overload. equals and hashCode combine the class,
 * the type code and the inherited state, and clone rebuilds an equal instance.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.fr.stable.AssistUtils;

public class StringEndWithFilterBean  extends AbstractStringFilterBean<String>   {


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
        return obj instanceof StringEndWithFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The type code 7 is mixed into the inherited hash, so a sibling bean with the same
        // inherited state usually hashes differently.
        return AssistUtils.hashCode(new Object[]{super.hashCode(), Integer.valueOf(this.getFilterType())});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringEndWithFilterBean clone() {
        // Inherited state is copied through cloneValueTo first. The String value is then shared,
        // which is enough because Java strings cannot change.
        StringEndWithFilterBean clone = new StringEndWithFilterBean();
        this.cloneValueTo(clone);
        clone.setFilterValue(getFilterValue());
        return clone;
    }
}
