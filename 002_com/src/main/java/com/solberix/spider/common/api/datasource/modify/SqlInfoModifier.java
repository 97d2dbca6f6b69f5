/*
 * Holds a changeable SQL text and database name taken from a SqlInfo. getModified writes both,
 * after the parent's common values, onto a new SqlInfo.
 */
package com.solberix.spider.common.api.datasource.modify;

import com.solberix.spider.common.api.structure.entryinfo.sql.SqlInfo;

import org.jetbrains.annotations.NotNull;

public class SqlInfoModifier extends AbstractEntryInfoModifier<SqlInfo> {
    private String sql;
    private String dbName;

    public SqlInfoModifier(@NotNull SqlInfo origin) {
        super(origin);
        sql = origin.getSql();
        // The name starts from getDataSourceName but is written back through setDbName.
        dbName = origin.getDataSourceName();
    }

    public SqlInfoModifier setSql(String sql) {
        this.sql = sql;
        return this;
    }

    public SqlInfoModifier setDbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    @Override
    public SqlInfo getModified() {
        SqlInfo entryInfo = new SqlInfo();
        updateValues(entryInfo);
        entryInfo.setSql(sql);
        entryInfo.setDbName(dbName);
        return entryInfo;
    }
}
