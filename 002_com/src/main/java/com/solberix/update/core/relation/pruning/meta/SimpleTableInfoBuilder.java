/*
 * Fluent builder for SimpleTableInfo: each add method sets one field and returns the builder, and
 * build passes the three current values to the constructor.
 */
package com.solberix.update.core.relation.pruning.meta;

import com.fr.stable.AssistUtils;

import java.util.List;

public class SimpleTableInfoBuilder {
    private String packageName;
    private String tableTransferName;
    private List<String> fieldNames;

    public SimpleTableInfoBuilder addPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * Sets the table transfer name, even though the parameter is called tableName.
     */
    public SimpleTableInfoBuilder addTableName(String tableName) {
        this.tableTransferName = tableName;
        return this;
    }

    public SimpleTableInfoBuilder addFieldNames(List<String> fieldNames) {
        this.fieldNames = fieldNames;
        return this;
    }

    /**
     * May be called repeatedly. Fields never set stay null, and every result shares the same
     * field-name list reference.
     */
    public SimpleTableInfo build() {
        return new SimpleTableInfo(packageName, tableTransferName, fieldNames);
    }

    /**
     * Compares the pending values, so two builders holding the same values are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleTableInfoBuilder
                && AssistUtils.equals(packageName, ((SimpleTableInfoBuilder) o).packageName)
                && AssistUtils.equals(tableTransferName, ((SimpleTableInfoBuilder) o).tableTransferName)
                && AssistUtils.equals(fieldNames, ((SimpleTableInfoBuilder) o).fieldNames);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(packageName, tableTransferName, fieldNames);
    }
}
