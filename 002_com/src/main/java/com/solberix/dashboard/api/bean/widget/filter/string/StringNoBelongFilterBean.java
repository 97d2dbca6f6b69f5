/*
 * Describes a negated membership filter whose value is a StringBelongFilterValueBean, under type
 * code 2. accept calls the visitor overload for this class. equals checks the class and the
 * inherited state, hashCode adds the type code, and clone copies the inherited fields before
 * attaching a value.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.string.StringBelongFilterValueBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringNoBelongFilterBean  extends AbstractStringFilterBean<StringBelongFilterValueBean> {

    @Override
    public int getFilterType() {
        return 2;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringNoBelongFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // For example, two beans with equal inherited state but type codes 2 and 1 feed different
        // arrays to AssistUtils.hashCode.
        return AssistUtils.hashCode(new Object[]{super.hashCode(), Integer.valueOf(this.getFilterType())});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringNoBelongFilterBean clone() {
        StringNoBelongFilterBean clone = new StringNoBelongFilterBean();
        this.cloneValueTo(clone);
        // The value bean goes through BeanCloneUtils.cloneBean rather than being handed over
        // directly, because it is an object and not a String.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
