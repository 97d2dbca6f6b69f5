package com.solberix.spider.common.api.structure.entryinfo.sql;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.AbstractEntryInfo;
import com.fr.stable.AssistUtils;

/**
 * A database table: data connection, schema and table name. The SQL is optional; when it is
 * empty the table itself is read.
 */
public class DatabaseEntryInfo extends AbstractEntryInfo implements SqlEntryInfo {
    private String dbName;
    private String schema;
    private String dbTableName;
    private String sql;

    @Override
    public String getDataSourceName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getDbTableName() {
        return dbTableName;
    }

    public void setDbTableName(String dbTableName) {
        this.dbTableName = dbTableName;
    }

    @Override
    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.DATABASE;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o)
                && AssistUtils.equals(dbName, ((DatabaseEntryInfo) o).dbName)
                && AssistUtils.equals(schema, ((DatabaseEntryInfo) o).schema)
                && AssistUtils.equals(dbTableName, ((DatabaseEntryInfo) o).dbTableName)
                && AssistUtils.equals(sql, ((DatabaseEntryInfo) o).sql);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), dbName, schema, dbTableName, sql);
    }
}
