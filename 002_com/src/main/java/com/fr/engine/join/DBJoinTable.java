/*
 * Mutable description of a database table in a join: its database, schema, table name and alias,
 * with value equality over all four fields and a readable toString.
 */
package com.fr.engine.join;

import com.fr.stable.AssistUtils;

/**
 * A joined database table: its database, schema and table name; it is joined as schema.table under its alias.
 */
public class DBJoinTable implements JoinTable {

    private String dbName;
    private String schema;
    private String tableName;
    private String tableAlias;

    /**
     * The setter and getter use the DBName spelling, while the field is named dbName.
     */
    public void setDBName(String dbName) {
        this.dbName = dbName;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Returns only the bare table name; the schema is read separately through getSchema, so a
     * caller that needs a qualified name must combine the two.
     */
    @Override
    public String getTable() {
        return tableName;
    }

    @Override
    public String getDBName() {
        return dbName;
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
        // The alias is part of equality, so one table joined twice under two aliases gives two
        // unequal entries.
        return o instanceof DBJoinTable && AssistUtils.equals(dbName, ((DBJoinTable) o).dbName)
                && AssistUtils.equals(schema, ((DBJoinTable) o).schema)
                && AssistUtils.equals(tableName, ((DBJoinTable) o).tableName)
                && AssistUtils.equals(tableAlias, ((DBJoinTable) o).tableAlias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dbName, schema, tableName, tableAlias);
    }

    @Override
    public String toString() {
        return "DBJoinTable{dbName=" + dbName + ", schema=" + schema + ", tableName=" + tableName
                + ", tableAlias=" + tableAlias + "}";
    }
}
