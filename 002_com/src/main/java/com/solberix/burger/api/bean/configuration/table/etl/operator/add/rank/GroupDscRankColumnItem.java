/*
 * Ranking rule 13, which adds two string lists, selects and ordered, to the base origin and
 * summary. Jackson resolves it from rule 13, and equals, hashCode and clone each take both lists
 * into account.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class GroupDscRankColumnItem extends AddFieldRankColumnItem {
    private List<String> selects;
    private List<String> ordered;

    public void setSelects(List<String> selects) {
        this.selects = selects;
    }

    public List<String> getSelects() {
        return selects;
    }

    public List<String> getOrdered() {
        return ordered;
    }

    public void setOrdered(List<String> ordered) {
        this.ordered = ordered;
    }

    @Override
    public int getRule() {
        return 13;
    }

    @Override
    public boolean equals(Object o) {
        // Inherited fields are compared by the parent, then selects and ordered here.
        return o instanceof GroupDscRankColumnItem && super.equals(o) && AssistUtils.equals(selects, ((GroupDscRankColumnItem) o).selects)
                && AssistUtils.equals(ordered, ((GroupDscRankColumnItem) o).ordered);
    }

    @Override
    public int hashCode() {
        // Origin and summary are left out of the hash, but objects that are equal under equals
        // still share a hash because their rule, selects and ordered all match.
        return AssistUtils.hashCode(getRule(), selects, ordered);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public GroupDscRankColumnItem clone() {
        GroupDscRankColumnItem bean = new GroupDscRankColumnItem();
        // After cloneValueTo copies the base fields, each list is read through its getter and
        // passed through BeanCloneUtils.clone before being set on the copy.
        cloneValueTo(bean);
        bean.setOrdered(BeanCloneUtils.clone(getOrdered()));
        bean.setSelects(BeanCloneUtils.clone(getSelects()));
        return bean;
    }
}
