/*
 * Database table entry built on SqlInfo. It keeps the connection name and SQL from the parent and
 * adds a schema and a table name, all set through mutable setters. It reports the DATABASE driver
 * type in place of SqlInfo's SQL type, so callers can tell the two kinds apart by type even though
 * every DatabaseEntryInfo is also a SqlInfo. Equality and hashing chain the parent's values with
 * schema and table name.
 */
package com.solberix.spider.common.api.structure.entryinfo.sql;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.fr.stable.AssistUtils;

/**
 * A database table: data connection, schema and table name. The SQL is optional; when it is
 * empty the table itself is read.
 */
public class DatabaseEntryInfo extends SqlInfo {
    private String schema;
    private String dbTableName;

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
    public DriverType getType() {
        return DefaultDriverTypes.DATABASE;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o)
                && AssistUtils.equals(schema, ((DatabaseEntryInfo) o).schema)
                && AssistUtils.equals(dbTableName, ((DatabaseEntryInfo) o).dbTableName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), schema, dbTableName);
    }
}
