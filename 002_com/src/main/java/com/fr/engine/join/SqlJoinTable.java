/*
 * Join table backed by a SQL query string. getTable wraps the query in parentheses, the database
 * is always null, and equality uses the raw query and the alias.
 */
package com.fr.engine.join;

import com.fr.stable.AssistUtils;

/**
 * A joined table given by a SQL query; it is joined as a parenthesized sub-query under its alias.
 */
public class SqlJoinTable implements JoinTable {

    private String sql;
    private String tableAlias;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * The query in parentheses, ready to stand in a FROM clause.
     */
    @Override
    public String getTable() {
        // Example: the sql select id from t gives (select id from t); an unset sql gives the text
        // (null).
        return "(" + sql + ")";
    }

    /**
     * A query belongs to no database of its own.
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
        // Compares the raw query text, so queries that differ only in spacing are unequal.
        return o instanceof SqlJoinTable && AssistUtils.equals(sql, ((SqlJoinTable) o).sql)
                && AssistUtils.equals(tableAlias, ((SqlJoinTable) o).tableAlias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(sql, tableAlias);
    }

    @Override
    public String toString() {
        return "SqlJoinTable{sql=" + sql + ", tableAlias=" + tableAlias + "}";
    }
}
