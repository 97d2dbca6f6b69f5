/*
 * Holds a list of TableChooseEditorGroupBean serialized under the JSON key groups. create stores
 * the list by reference, while clone hands it to BeanCloneUtils.cloneBeans and uses the result as
 * the clone's list.
 */
package com.solberix.burger.api.response.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TableChooseEditorDataBean implements Bean {

    @JsonProperty("groups")
    private List<TableChooseEditorGroupBean> groups;

    public static TableChooseEditorDataBean create(List<TableChooseEditorGroupBean> groups) {
        TableChooseEditorDataBean bean = new TableChooseEditorDataBean();
        bean.setGroups(groups);
        return bean;
    }

    public List<TableChooseEditorGroupBean> getGroups() {
        return groups;
    }

    public void setGroups(List<TableChooseEditorGroupBean> groups) {
        this.groups = groups;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableChooseEditorDataBean
                && AssistUtils.equals(groups, ((TableChooseEditorDataBean) o).groups);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so two holders with equal group lists hash alike.
        return AssistUtils.hashCode(groups);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableChooseEditorDataBean clone() {
        TableChooseEditorDataBean clone = new TableChooseEditorDataBean();
        clone.setGroups(BeanCloneUtils.cloneBeans(groups));
        return clone;
    }
}
