/*
 * Join table given by a name string and an alias; it reports no database and compares by name and
 * alias.
 */
package com.fr.engine.join;

import com.fr.stable.AssistUtils;

/**
 * A joined table given by the text of its FROM item (a table name as the source writes it).
 */
public class SimpleJoinTable implements JoinTable {

    private String tableName;
    private String tableAlias;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns the same field as getTableName, unquoted and unqualified, so whatever text was set
     * comes back exactly as written.
     */
    @Override
    public String getTable() {
        return tableName;
    }

    /**
     * The name is used as written, so no database is told apart.
     */
    @Override
    public String getDBName() {
        return null;
    }

    @Override
    public String getTableAlias() {
        return tableAlias;
    }

    @Override
    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    @Override
    public boolean equals(Object o) {
        // The database plays no part in equality, since it is always null here; only the name and
        // the alias decide.
        return o instanceof SimpleJoinTable && AssistUtils.equals(tableName, ((SimpleJoinTable) o).tableName)
                && AssistUtils.equals(tableAlias, ((SimpleJoinTable) o).tableAlias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, tableAlias);
    }

    @Override
    public String toString() {
        return "SimpleJoinTable{tableName=" + tableName + ", tableAlias=" + tableAlias + "}";
    }
}
