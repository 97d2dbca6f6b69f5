/*
 * SQL data set entry with a mutable connection name and SQL text that reports the SQL driver type.
 * DatabaseEntryInfo extends it and changes only the type and the compared values.
 */
package com.solberix.spider.common.api.structure.entryinfo.sql;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.entryinfo.AbstractEntryInfo;
import com.fr.stable.AssistUtils;

/**
 * A SQL data set: the SQL text and the data connection it runs on.
 */
public class SqlInfo extends AbstractEntryInfo implements SqlEntryInfo {
    /**
     * Holds the data connection name, which is read through getDataSourceName and written through
     * setDbName.
     */
    private String dbName;
    private String sql;

    @Override
    public String getDataSourceName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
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
        return DefaultDriverTypes.SQL;
    }

    /**
     * Compares the parent's data first, then the connection name and the SQL. The cast runs only
     * after super.equals returned true.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o)
                && AssistUtils.equals(dbName, ((SqlInfo) o).dbName)
                && AssistUtils.equals(sql, ((SqlInfo) o).sql);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), dbName, sql);
    }
}
