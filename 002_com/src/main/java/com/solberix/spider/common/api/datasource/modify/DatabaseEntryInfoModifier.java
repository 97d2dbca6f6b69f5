/*
 * Edits a database-backed entry info. On top of the common fields it tracks schema, table name,
 * SQL and database name, and getModified writes all of them onto a new DatabaseEntryInfo.
 */
package com.solberix.spider.common.api.datasource.modify;

import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;

import org.jetbrains.annotations.NotNull;

public class DatabaseEntryInfoModifier extends AbstractEntryInfoModifier<DatabaseEntryInfo> {

    private String schema;
    private String dbTableName;
    private String sql;
    private String dbName;

    public DatabaseEntryInfoModifier(@NotNull DatabaseEntryInfo origin) {
        super(origin);
        this.schema = origin.getSchema();
        this.dbTableName = origin.getDbTableName();
        this.sql = origin.getSql();
        // The database name is seeded from the origin's data source name and is written back
        // through setDbName.
        this.dbName = origin.getDataSourceName();
    }

    public DatabaseEntryInfoModifier setSchema(String schema) {
        this.schema = schema;
        return this;
    }

    public DatabaseEntryInfoModifier setDbTableName(String dbTableName) {
        this.dbTableName = dbTableName;
        return this;
    }

    public DatabaseEntryInfoModifier setSql(String sql) {
        this.sql = sql;
        return this;
    }

    public DatabaseEntryInfoModifier setDbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    @Override
    public DatabaseEntryInfo getModified() {
        DatabaseEntryInfo entryInfo = new DatabaseEntryInfo();
        // Common fields go on first, then the four database-specific ones. The origin is not
        // written to here.
        updateValues(entryInfo);
        entryInfo.setSchema(this.schema);
        entryInfo.setDbTableName(this.dbTableName);
        entryInfo.setSql(this.sql);
        entryInfo.setDbName(this.dbName);
        return entryInfo;
    }
}
