/*
 * Describes a top-N string filter whose value is a String, under type code 38. accept hands the
 * bean to its visitor overload. equals checks class and inherited state, hashCode adds the type
 * code, and clone rebuilds a matching bean.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.fr.stable.AssistUtils;

public class StringTopNFilterBean  extends AbstractStringFilterBean<String>   {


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
        // The class check comes before super.equals, so a StringBottomNFilterBean never equals
        // this one.
        return obj instanceof StringTopNFilterBean && super.equals(obj);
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
    public StringTopNFilterBean clone() {
        StringTopNFilterBean clone = new StringTopNFilterBean();
        this.cloneValueTo(clone);
        // Sharing the String reference with the clone is enough, since strings are immutable.
        clone.setFilterValue(getFilterValue());
        return clone;
    }
}
