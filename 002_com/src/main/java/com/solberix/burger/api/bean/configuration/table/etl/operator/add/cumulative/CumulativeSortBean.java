/*
 * Holds the sort settings for a cumulative item as two lists: ordered as plain strings and selects
 * as sort item beans. Equality and hashing cover both lists.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class CumulativeSortBean implements Bean {
    private List<String> ordered;
    private List<CumulativeSortItemBean> selects;

    public List<String> getOrdered() {
        return ordered;
    }

    public List<CumulativeSortItemBean> getSelects() {
        return selects;
    }

    public void setOrdered(List<String> ordered) {
        this.ordered = ordered;
    }

    public void setSelects(List<CumulativeSortItemBean> selects) {
        this.selects = selects;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public int hashCode() {
        // Hashes the same two lists that equals compares, so equal sorts get equal hash codes.
        return AssistUtils.hashCode(ordered, selects);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CumulativeSortBean
                && AssistUtils.equals(ordered, ((CumulativeSortBean) obj).getOrdered())
                && AssistUtils.equals(selects, ((CumulativeSortBean) obj).getSelects());
    }

    @Override
    public Bean clone() {
        // Builds a new CumulativeSortBean so the result has its own holder; selects is passed
        // through BeanCloneUtils.cloneBeans.
        CumulativeSortBean clone = new CumulativeSortBean();
        clone.setOrdered(this.ordered);
        clone.setSelects(BeanCloneUtils.cloneBeans(selects));
        return clone;
    }
}
