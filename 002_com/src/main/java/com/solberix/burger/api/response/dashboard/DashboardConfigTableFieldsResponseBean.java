/*
 * Describes one table for dashboard configuration: the id and name of the pack it belongs to, its
 * table name, a transfer name and its business fields. Each field carries an explicit
 * @JsonProperty equal to its own name, which keeps the JSON keys fixed even if a Java field is
 * renamed. create fills all five fields in one call, and equals and hashCode cover the same five.
 * clone copies the Strings directly and routes only the field list through BeanCloneUtils.
 */
package com.solberix.burger.api.response.dashboard;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class DashboardConfigTableFieldsResponseBean implements Bean {

    @JsonProperty("packId")
    private String packId;
    @JsonProperty("packName")
    private String packName;
    @JsonProperty("fields")
    private List<FineBusinessField> fields;
    @JsonProperty("transferName")
    private String transferName;
    @JsonProperty("tableName")
    private String tableName;

    /**
     * The parameters run tableName then transferName, while the fields are declared in the
     * opposite order. Both are Strings, so swapped arguments still compile and quietly exchange
     * the two values. The fields list is stored as passed.
     */
    public static DashboardConfigTableFieldsResponseBean create(String packId, String packName, List<FineBusinessField> fields,
                                                                String tableName, String transferName) {
        DashboardConfigTableFieldsResponseBean bean = new DashboardConfigTableFieldsResponseBean();
        bean.setPackId(packId);
        bean.setPackName(packName);
        bean.setFields(fields);
        bean.setTableName(tableName);
        bean.setTransferName(transferName);
        return bean;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DashboardConfigTableFieldsResponseBean &&
                AssistUtils.equals(packId, ((DashboardConfigTableFieldsResponseBean) o).packId) &&
                AssistUtils.equals(packName, ((DashboardConfigTableFieldsResponseBean) o).packName) &&
                AssistUtils.equals(fields, ((DashboardConfigTableFieldsResponseBean) o).fields) &&
                AssistUtils.equals(transferName, ((DashboardConfigTableFieldsResponseBean) o).transferName) &&
                AssistUtils.equals(tableName, ((DashboardConfigTableFieldsResponseBean) o).tableName);
    }

    @Override
    public int hashCode() {
        // Takes the same five values as equals, in the same order; when a field is added, keep the
        // two in step.
        return AssistUtils.hashCode(packId, packName, fields, transferName, tableName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DashboardConfigTableFieldsResponseBean clone() {
        DashboardConfigTableFieldsResponseBean clone = new DashboardConfigTableFieldsResponseBean();
        clone.setPackId(packId);
        clone.setPackName(packName);
        // Only the list goes through BeanCloneUtils; Strings are immutable, so the copy can share
        // them.
        clone.setFields(BeanCloneUtils.cloneBeans(fields));
        clone.setTableName(tableName);
        clone.setTransferName(transferName);
        return clone;
    }
}
