/*
 * Bundles a relation view as two insertion-ordered maps keyed by string, one of relations and one
 * of packages with their tables. LinkedHashMap keeps entries in the order they were put, and
 * iteration follows that order. Equality, hash and clone all cover both maps.
 */
package com.solberix.burger.api.bean.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;

public class RelationViewBean implements Bean {

    @JsonProperty("relations")
    private LinkedHashMap<String, SimpleRelationBean> relations = new LinkedHashMap<>();

    /**
     * Serialized under the key tables even though the field is named packTables, so JSON written
     * or read for this bean must use that key.
     */
    @JsonProperty("tables")
    private LinkedHashMap<String, SimpleRelatePackBean> packTables = new LinkedHashMap<>();

    public LinkedHashMap<String, SimpleRelationBean> getRelations() {
        return relations;
    }

    public void setRelations(LinkedHashMap<String, SimpleRelationBean> relations) {
        this.relations = relations;
    }

    public LinkedHashMap<String, SimpleRelatePackBean> getPackTables() {
        return packTables;
    }

    public void setPackTables(LinkedHashMap<String, SimpleRelatePackBean> packTables) {
        this.packTables = packTables;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RelationViewBean &&
                AssistUtils.equals(relations, ((RelationViewBean) o).relations) &&
                AssistUtils.equals(packTables, ((RelationViewBean) o).packTables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(relations, packTables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Each map goes through BeanCloneUtils.cloneBeans rather than being assigned by reference; the
     * two calls are independent, so their order does not matter.
     */
    @Override
    public RelationViewBean clone() {
        RelationViewBean clone = new RelationViewBean();
        clone.setPackTables(BeanCloneUtils.cloneBeans(packTables));
        clone.setRelations(BeanCloneUtils.cloneBeans(relations));
        return clone;
    }
}
