/*
 * Describes a negated ends-with filter with a literal String value, under type code 8. accept
 * picks the visitor overload for this class, and equality, hashing and cloning all rely on the
 * inherited state plus this class's identity or type code.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.fr.stable.AssistUtils;

public class StringNoEndWithFilterBean  extends AbstractStringFilterBean<String>   {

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
        // If instanceof fails, including when obj is null, super.equals is never reached.
        return obj instanceof StringNoEndWithFilterBean && super.equals(obj);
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
    public StringNoEndWithFilterBean clone() {
        StringNoEndWithFilterBean clone = new StringNoEndWithFilterBean();
        this.cloneValueTo(clone);
        // The plain String value is shared between original and copy after cloneValueTo has run.
        clone.setFilterValue(getFilterValue());
        return clone;
    }
}
