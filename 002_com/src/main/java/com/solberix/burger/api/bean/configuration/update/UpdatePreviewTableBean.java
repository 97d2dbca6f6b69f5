/*
 * Bundles the table name, connection name and SQL text needed to preview an incremental update,
 * built through create. All three fields take part in equals, hashCode and clone, so the bean
 * identifies one preview request by its whole content.
 */
package com.solberix.burger.api.bean.configuration.update;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * A SQL of an incremental update to preview against a table.
 */
public class UpdatePreviewTableBean implements Bean {
    private String tableName;
    private String sql;
    private String connectionName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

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

    /**
     * The parameters run table, connection, then SQL, which differs from the field order, so
     * create("t", "c", "select 1") yields connectionName "c" and sql "select 1"; passing the SQL
     * second would store it as the connection name.
     */
    public static UpdatePreviewTableBean create(String tableName, String connectionName, String sql) {
        UpdatePreviewTableBean bean = new UpdatePreviewTableBean();
        bean.setTableName(tableName);
        bean.setConnectionName(connectionName);
        bean.setSql(sql);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpdatePreviewTableBean
                && AssistUtils.equals(tableName, ((UpdatePreviewTableBean) o).tableName)
                && AssistUtils.equals(sql, ((UpdatePreviewTableBean) o).sql)
                && AssistUtils.equals(connectionName, ((UpdatePreviewTableBean) o).connectionName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, sql, connectionName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdatePreviewTableBean clone() {
        // All fields are Strings, so copying the references gives a clone that changes
        // independently.
        UpdatePreviewTableBean bean = new UpdatePreviewTableBean();
        bean.setTableName(tableName);
        bean.setSql(sql);
        bean.setConnectionName(connectionName);
        return bean;
    }
}
