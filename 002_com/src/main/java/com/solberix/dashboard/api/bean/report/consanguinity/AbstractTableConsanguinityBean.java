/*
 * Shared state for the nodes of a table lineage graph: the table's name, a transfer name, the
 * owning package's name and id, and the table's field lineage list. Each subclass supplies getType
 * and adds its own source fields. The subclasses' equals and hashCode call into this class first
 * and then compare their extra fields.
 */
package com.solberix.dashboard.api.bean.report.consanguinity;

import com.fr.stable.AssistUtils;

import java.util.List;

public abstract class AbstractTableConsanguinityBean implements TableConsanguinityBean {
    private String tableName;
    private String transferName;
    private String packageName;
    private String packageId;
    private List<FieldConsanguinityBean> fields;

    /**
     * transferName is carried along but, unlike the other four fields, takes no part in equals or
     * hashCode.
     */
    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    @Override
    public List<FieldConsanguinityBean> getFields() {
        return fields;
    }

    public void setFields(List<FieldConsanguinityBean> fields) {
        this.fields = fields;
    }

    @Override
    public String getTableName() {
        return tableName;
    }


    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any subclass instance, so this check alone does not tell table kinds apart; each
        // subclass adds its own instanceof test before delegating here. Fields are compared as a
        // list, so order matters.
        return o instanceof AbstractTableConsanguinityBean
                && AssistUtils.equals(this.tableName, ((AbstractTableConsanguinityBean) o).tableName)
                && AssistUtils.equals(this.fields, ((AbstractTableConsanguinityBean) o).fields)
                && AssistUtils.equals(this.packageName, ((AbstractTableConsanguinityBean) o).packageName)
                && AssistUtils.equals(this.packageId, ((AbstractTableConsanguinityBean) o).packageId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares; transferName is excluded from both.
        return AssistUtils.hashCode(fields, tableName, packageName, packageId);
    }
}
