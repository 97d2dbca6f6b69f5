package com.solberix.dashboard.api.bean.report.consanguinity;

import com.fr.stable.AssistUtils;

/**
 * Lineage node for a table defined by an SQL statement, type code 2. It records the connection
 * name and the SQL text.
 */
public class SqlTableConsanguinityBean extends AbstractTableConsanguinityBean {
    private String connectionName;
    private String sql;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }


    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        // The SQL text is part of equality, so the same query text with different whitespace makes
        // two nodes unequal.
        return o instanceof SqlTableConsanguinityBean
                && super.equals(o)
                && AssistUtils.equals(this.connectionName, ((SqlTableConsanguinityBean) o).connectionName)
                && AssistUtils.equals(this.sql, ((SqlTableConsanguinityBean) o).sql);
    }

    @Override
    public int hashCode() {
        // Hashes the base fields and then connectionName and sql, the same fields equals compares.
        return AssistUtils.hashCode(super.hashCode(), connectionName, sql);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
