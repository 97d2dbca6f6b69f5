/*
 * Request body that carries a list of table names, read from the JSON property "tableIds", with
 * unknown properties ignored. Equality and hash compare the list, and the copy gets a list of its
 * own.
 */
package com.solberix.dashboard.api.request.report;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportTableNameListRequestBean {
    /**
     * The JSON key differs from the field name: a payload such as {"tableIds": ["t1", "t2"]} fills
     * tableNames with ["t1", "t2"].
     */
    @JsonProperty("tableIds")
    private List<String> tableNames;

    /**
     * A null list stays null; otherwise the copy gets a new ArrayList, so adding to it leaves this
     * bean's list unchanged.
     */
    @Override
    public ReportTableNameListRequestBean clone() {
        ReportTableNameListRequestBean result = new ReportTableNameListRequestBean();
        result.setTableNames((null == tableNames ? null : new ArrayList<String>(tableNames)));
        return result;
    }

    public List<String> getTableNames() {
        return tableNames;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setTableNames(List<String> tableNames) {
        this.tableNames = tableNames;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ReportTableNameListRequestBean && AssistUtils.equals(
                this.tableNames, ((ReportTableNameListRequestBean) obj).tableNames
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.tableNames);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
