/*
 * Names a single field by a string and gives it value equality, hashing and a copy, so two
 * requests naming the same field are interchangeable.
 */
package com.solberix.burger.api.request.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * A field of a relation setting, named by field name.
 */
public class RelationConfigFieldRequestBean implements Bean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RelationConfigFieldRequestBean
                && AssistUtils.equals(name, ((RelationConfigFieldRequestBean) o).name);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public RelationConfigFieldRequestBean clone() {
        // One immutable string is the whole state, so copying the reference yields a fully
        // independent bean.
        RelationConfigFieldRequestBean bean = new RelationConfigFieldRequestBean();
        bean.setName(name);
        return bean;
    }
}
