/*
 * Holds relation paths as an outer list of inner lists of SimpleRelationPathBean, together with a
 * last-update time in a long. Equality and hash cover both, so the same paths stored with
 * different times compare unequal.
 */
package com.solberix.burger.api.bean.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SimpleMultiPathBean implements Bean {

    /**
     * No default value, so it stays null until create or setRelations assigns it.
     */
    private List<List<SimpleRelationPathBean>> relations;
    private long lastUpdateTime;

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show
     * through the bean.
     */
    public static SimpleMultiPathBean create(List<List<SimpleRelationPathBean>> relations, long lastUpdateTime) {
        SimpleMultiPathBean bean = new SimpleMultiPathBean();
        bean.setLastUpdateTime(lastUpdateTime);
        bean.setRelations(relations);
        return bean;
    }

    public List<List<SimpleRelationPathBean>> getRelations() {
        return relations;
    }

    public void setRelations(List<List<SimpleRelationPathBean>> relations) {
        this.relations = relations;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleMultiPathBean &&
                AssistUtils.equals(lastUpdateTime, ((SimpleMultiPathBean) o).lastUpdateTime) &&
                AssistUtils.equals(relations, ((SimpleMultiPathBean) o).relations);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(relations, lastUpdateTime);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Uses BeanCloneUtils.cloneBeansListList for the two-level list instead of sharing the
     * reference; the time is a primitive and copies by value.
     */
    @Override
    public SimpleMultiPathBean clone() {
        SimpleMultiPathBean bean = new SimpleMultiPathBean();
        bean.setLastUpdateTime(lastUpdateTime);
        bean.setRelations(BeanCloneUtils.cloneBeansListList(relations));
        return bean;
    }
}
