/*
 * Ranking rule 12, which adds selects and ordered string lists to the base origin and summary.
 * Jackson picks this class when the rule property is 12. Equality, hashing and cloning all cover
 * both lists along with the base fields.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class GroupRankColumnItem extends AddFieldRankColumnItem {
    private List<String> selects;
    private List<String>ordered;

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
        // This must stay 12 to match the resolver's case for GroupRankColumnItem, or saved JSON
        // with this rule would no longer map to this class.
        return 12;
    }

    @Override
    public boolean equals(Object o) {
        // Base fields (origin and summary) are compared by the superclass, then selects and ordered.
        return o instanceof GroupRankColumnItem && super.equals(o)
                && AssistUtils.equals(selects, ((GroupRankColumnItem) o).selects)
                && AssistUtils.equals(ordered, ((GroupRankColumnItem) o).ordered);
    }

    @Override
    public int hashCode() {
        // The hash uses the base hash and the two lists, the same fields equals compares.
        return AssistUtils.hashCode(super.hashCode(), selects, ordered);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public GroupRankColumnItem clone() {
        GroupRankColumnItem bean = new GroupRankColumnItem();
        // cloneValueTo copies origin and summary onto the new bean before each list is passed
        // through BeanCloneUtils.clone and set.
        cloneValueTo(bean);
        bean.setOrdered(BeanCloneUtils.clone(ordered));
        bean.setSelects(BeanCloneUtils.clone(selects));
        return bean;
    }
}
