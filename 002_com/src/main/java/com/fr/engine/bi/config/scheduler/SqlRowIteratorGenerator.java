/*
 * Immutable holder of the three values an incremental SQL update needs: the table's entry info id,
 * the connection name and the statement, each returned unchanged by the interface getters.
 */
package com.fr.engine.bi.config.scheduler;

import com.solberix.update.impl.schedule.meta.RowIteratorGenerator;

/**
 * Gives the rows of an incremental update by an SQL statement run on a named connection, for one
 * table (its entry info id).
 */
public class SqlRowIteratorGenerator implements RowIteratorGenerator {
    private final String entryInfoId;
    private final String dbName;
    private final String sql;

    private SqlRowIteratorGenerator(String entryInfoId, String dbName, String sql) {
        this.entryInfoId = entryInfoId;
        this.dbName = dbName;
        this.sql = sql;
    }

    /**
     * The constructor is private, so create is the only way to build one; it checks none of its
     * arguments.
     */
    public static SqlRowIteratorGenerator create(String entryInfoId, String dbName, String sql) {
        return new SqlRowIteratorGenerator(entryInfoId, dbName, sql);
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public String getDbName() {
        return dbName;
    }

    @Override
    public String getEntryInfoId() {
        return entryInfoId;
    }
}
