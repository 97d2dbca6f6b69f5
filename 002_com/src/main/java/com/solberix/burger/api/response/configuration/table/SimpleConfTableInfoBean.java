/*
 * Carries as one JSON payload a table's fields, a second field list named preFields,
 * invalid-operator entries, row data and paging info, each under its JsonProperty key. A caller
 * fills it through create or the setters. All five fields start null, so any one not set stays
 * null. equals and hashCode cover all five fields, and clone rebuilds each one through
 * BeanCloneUtils.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.InvalidOperatorBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SimpleConfTableInfoBean implements Bean {
    @JsonProperty("invalidOperatorBeanList")
    private List<InvalidOperatorBean> invalidOperatorBeanList;
    @JsonProperty("fields")
    private List<FineBusinessField> fields;
    @JsonProperty("preFields")
    private List<FineBusinessField> preFields;
    @JsonProperty("data")
    private List<List<Object>> data;
    /**
     * Serialized under the key pageInfo rather than the field name simplePageInfo, so JSON clients
     * and Java getters use different names for it.
     */
    @JsonProperty("pageInfo")
    private SimplePageInfoBean simplePageInfo;

    /**
     * Assigns the five arguments as given, with no null check; the bean keeps references to the
     * caller's lists, so later changes to those lists show through.
     */
    public static SimpleConfTableInfoBean create(List<FineBusinessField> fields, List<FineBusinessField> preFields,
                                                 List<InvalidOperatorBean> invalidOperatorBeanList, List<List<Object>> data,
                                                 SimplePageInfoBean simplePageInfo) {
        SimpleConfTableInfoBean bean = new SimpleConfTableInfoBean();
        bean.setFields(fields);
        bean.setPreFields(preFields);
        bean.setInvalidOperatorBeanList(invalidOperatorBeanList);
        bean.setData(data);
        bean.setSimplePageInfo(simplePageInfo);
        return bean;
    }

    public List<InvalidOperatorBean> getInvalidOperatorBeanList() {
        return invalidOperatorBeanList;
    }

    public void setInvalidOperatorBeanList(List<InvalidOperatorBean> invalidOperatorBeanList) {
        this.invalidOperatorBeanList = invalidOperatorBeanList;
    }

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    public List<FineBusinessField> getPreFields() {
        return preFields;
    }

    public void setPreFields(List<FineBusinessField> preFields) {
        this.preFields = preFields;
    }

    public List<List<Object>> getData() {
        return data;
    }

    public void setData(List<List<Object>> data) {
        this.data = data;
    }

    public SimplePageInfoBean getSimplePageInfo() {
        return simplePageInfo;
    }

    public void setSimplePageInfo(SimplePageInfoBean simplePageInfo) {
        this.simplePageInfo = simplePageInfo;
    }


    @Override
    public boolean equals(Object o) {
        // The other object must be a SimpleConfTableInfoBean; then each of the five fields is
        // compared through AssistUtils, and the first mismatch ends the check.
        return o instanceof SimpleConfTableInfoBean &&
                AssistUtils.equals(this.invalidOperatorBeanList, ((SimpleConfTableInfoBean) o).invalidOperatorBeanList) &&
                AssistUtils.equals(this.fields, ((SimpleConfTableInfoBean) o).fields) &&
                AssistUtils.equals(this.preFields, ((SimpleConfTableInfoBean) o).preFields) &&
                AssistUtils.equals(this.data, ((SimpleConfTableInfoBean) o).data) &&
                AssistUtils.equals(this.simplePageInfo, ((SimpleConfTableInfoBean) o).simplePageInfo);
    }

    @Override
    public int hashCode() {
        // Built from the same five fields that equals compares, so equal beans give the same hash.
        return AssistUtils.hashCode(invalidOperatorBeanList, fields, preFields, data, simplePageInfo);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleConfTableInfoBean clone() {
        SimpleConfTableInfoBean clone = new SimpleConfTableInfoBean();
        clone.setData(BeanCloneUtils.cloneListLists(data));
        clone.setSimplePageInfo(BeanCloneUtils.cloneBean(simplePageInfo));
        clone.setInvalidOperatorBeanList(BeanCloneUtils.cloneBeans(invalidOperatorBeanList));
        clone.setFields(BeanCloneUtils.cloneBeans(fields));
        clone.setPreFields(BeanCloneUtils.cloneBeans(preFields));
        return clone;
    }
}
