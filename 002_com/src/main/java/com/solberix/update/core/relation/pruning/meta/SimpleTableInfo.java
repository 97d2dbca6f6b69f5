/*
 * Mutable value holder naming a table by package, transfer name and field names.
 * SimpleTableInfoBuilder creates it, and the relation exceptions read it to format messages.
 * equals and hashCode cover all three fields, so two instances holding the same values match as
 * map keys or set members.
 */
package com.solberix.update.core.relation.pruning.meta;

import com.fr.stable.AssistUtils;

import java.util.List;

public class SimpleTableInfo {
    private String packageName;
    private String tableTransferName;
    private List<String> fieldNames;

    public SimpleTableInfo() {
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show up here.
     */
    public SimpleTableInfo(String packageName, String tableTransferName, List<String> fieldNames) {
        this.packageName = packageName;
        this.tableTransferName = tableTransferName;
        this.fieldNames = fieldNames;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTableTransferName() {
        return tableTransferName;
    }

    public void setTableTransferName(String tableTransferName) {
        this.tableTransferName = tableTransferName;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }

    public void setFieldNames(List<String> fieldNames) {
        this.fieldNames = fieldNames;
    }

    /**
     * Changing a field through a setter after the object is placed in a hash-based collection
     * changes its hash, and the collection can no longer find it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleTableInfo
                && AssistUtils.equals(packageName, ((SimpleTableInfo) o).packageName)
                && AssistUtils.equals(tableTransferName, ((SimpleTableInfo) o).tableTransferName)
                && AssistUtils.equals(fieldNames, ((SimpleTableInfo) o).fieldNames);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(packageName, tableTransferName, fieldNames);
    }
}
