/*
 * Bundles what the dashboard gets for one configured table: a DashboardTableInfoResponseBean, a
 * set of Strings exposed as "noAuthFields", and a map of SimpleRelationBean values keyed by
 * String. create sets all three. The JSON keys are "table", "noAuthFields" and "relations", so two
 * of them differ from the Java field names. equals and hashCode cover all three fields, and clone
 * rebuilds each one through BeanCloneUtils.
 */
package com.solberix.burger.api.response.dashboard;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;
import java.util.Set;

public class DashboardConfigTableInfoResponseBean implements Bean {

    @JsonProperty("table")
    private DashboardTableInfoResponseBean tableBean;
    @JsonProperty("noAuthFields")
    private Set<String> noAuthFields;
    @JsonProperty("relations")
    private Map<String, SimpleRelationBean> tableRelations;

    /**
     * Stores each argument as given, with no checks, so the caller's set and map remain the same
     * objects this bean holds.
     */
    public static DashboardConfigTableInfoResponseBean create(DashboardTableInfoResponseBean tableBean,
                                                              Set<String> noAuthFields, Map<String, SimpleRelationBean> tableRelations) {
        DashboardConfigTableInfoResponseBean result = new DashboardConfigTableInfoResponseBean();
        result.setTableBean(tableBean);
        result.setNoAuthFields(noAuthFields);
        result.setTableRelations(tableRelations);
        return result;
    }

    public DashboardTableInfoResponseBean getTableBean() {
        return tableBean;
    }

    public void setTableBean(DashboardTableInfoResponseBean tableBean) {
        this.tableBean = tableBean;
    }

    public Set<String> getNoAuthFields() {
        return noAuthFields;
    }

    public void setNoAuthFields(Set<String> noAuthFields) {
        this.noAuthFields = noAuthFields;
    }

    public Map<String, SimpleRelationBean> getTableRelations() {
        return tableRelations;
    }

    public void setTableRelations(Map<String, SimpleRelationBean> tableRelations) {
        this.tableRelations = tableRelations;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DashboardConfigTableInfoResponseBean &&
                AssistUtils.equals(tableBean, ((DashboardConfigTableInfoResponseBean) o).tableBean) &&
                AssistUtils.equals(noAuthFields, ((DashboardConfigTableInfoResponseBean) o).noAuthFields) &&
                AssistUtils.equals(tableRelations, ((DashboardConfigTableInfoResponseBean) o).tableRelations);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableBean, noAuthFields, tableRelations);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DashboardConfigTableInfoResponseBean clone() {
        DashboardConfigTableInfoResponseBean clone = new DashboardConfigTableInfoResponseBean();
        clone.setTableBean(BeanCloneUtils.cloneBean(tableBean));
        // The set holds Strings, which are not Bean instances, so it uses the generic
        // BeanCloneUtils.clone overload rather than cloneBean or cloneBeans.
        clone.setNoAuthFields(BeanCloneUtils.clone(noAuthFields));
        // The relation map uses the Map form of cloneBeans, the same form
        // UpdateSpaceInfoResponseBean uses.
        clone.setTableRelations(BeanCloneUtils.cloneBeans(tableRelations));
        return clone;
    }
}
