/*
 * Holds one relation as two lists of field ids: the foreign-key side in from and the primary-key
 * side in to. Equality, hashing and cloning cover both lists.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.select;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * The foreign-key fields (from) and the primary-key fields (to) of one relation.
 */
public class RelationshipBean implements Bean {
    /**
     * Nothing here checks that from and to have the same length.
     */
    private List<String> from;
    private List<String> to;

    public List<String> getFrom() {
        return from;
    }

    public void setFrom(List<String> from) {
        this.from = from;
    }

    public List<String> getTo() {
        return to;
    }

    public void setTo(List<String> to) {
        this.to = to;
    }

    @Override
    public boolean equals(Object o) {
        // Both sides must match for two relations to be equal.
        return o instanceof RelationshipBean
                && AssistUtils.equals(from, ((RelationshipBean) o).from)
                && AssistUtils.equals(to, ((RelationshipBean) o).to);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(from, to);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public RelationshipBean clone() {
        RelationshipBean bean = new RelationshipBean();
        // Each list goes through BeanCloneUtils.clone instead of being assigned directly.
        bean.setFrom(BeanCloneUtils.clone(from));
        bean.setTo(BeanCloneUtils.clone(to));
        return bean;
    }
}
