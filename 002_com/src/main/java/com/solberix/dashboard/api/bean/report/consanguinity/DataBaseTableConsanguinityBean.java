/*
 * Lineage node for a table read from a database connection, type code 1. It adds the physical
 * table name and the connection name to the base fields.
 */
package com.solberix.dashboard.api.bean.report.consanguinity;

import com.fr.stable.AssistUtils;

public class DataBaseTableConsanguinityBean extends AbstractTableConsanguinityBean {
    /**
     * This is the name of the table in the database and is kept separate from the inherited
     * tableName.
     */
    private String dbTableName;
    private String connectionName;

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getDbTableName() {
        return dbTableName;
    }

    public void setDbTableName(String dbTableName) {
        this.dbTableName = dbTableName;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        // Two nodes are equal only when both are database tables with matching base fields and the
        // same dbTableName and connectionName.
        return o instanceof DataBaseTableConsanguinityBean
                && super.equals(o)
                && AssistUtils.equals(this.dbTableName, ((DataBaseTableConsanguinityBean) o).dbTableName)
                && AssistUtils.equals(this.connectionName, ((DataBaseTableConsanguinityBean) o).connectionName);
    }

    @Override
    public int hashCode() {
        // Folds the base hash in first and then the two extra fields, matching what equals
        // compares.
        return AssistUtils.hashCode(super.hashCode(), dbTableName, connectionName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
