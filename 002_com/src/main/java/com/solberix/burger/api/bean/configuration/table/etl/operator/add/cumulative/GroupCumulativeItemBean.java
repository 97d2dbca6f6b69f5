/*
 * Describes cumulative accumulation split by groups. On top of the shared fields it keeps selects
 * and ordered as string lists, and it reports rule 1 so the item resolver reads it back as this
 * class. Equality, hashing and cloning extend the base versions with both lists.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class GroupCumulativeItemBean extends CumulativeItemBean {
    private List<String> selects;
    private List<String> ordered;

    public List<String> getSelects() {
        return selects;
    }

    public void setSelects(List<String> selects) {
        this.selects = selects;
    }

    public List<String> getOrdered() {
        return ordered;
    }

    public void setOrdered(List<String> ordered) {
        this.ordered = ordered;
    }

    @Override
    public int getRule() {
        // Any rule other than 0 maps to this class when reading, but writing always emits 1.
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroupCumulativeItemBean
                && super.equals(obj)
                && AssistUtils.equals(selects, ((GroupCumulativeItemBean) obj).selects)
                && AssistUtils.equals(ordered, ((GroupCumulativeItemBean) obj).ordered);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), selects, ordered);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public GroupCumulativeItemBean clone() {
        GroupCumulativeItemBean clone = new GroupCumulativeItemBean();
        // Base fields are copied first through cloneValueTo; each list then goes through
        // BeanCloneUtils.clone.
        cloneValueTo(clone);
        clone.setOrdered(BeanCloneUtils.clone(ordered));
        clone.setSelects(BeanCloneUtils.clone(selects));
        return clone;
    }
}
