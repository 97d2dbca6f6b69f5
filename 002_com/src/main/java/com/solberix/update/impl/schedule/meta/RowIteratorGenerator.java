/*
 * Holds no rows itself, only the query, connection and table from which to select them.
 */
package com.solberix.update.impl.schedule.meta;

/**
 * Gives the rows an incremental update adds, deletes or changes: the SQL that selects them, on which
 * connection, for which table.
 */
public interface RowIteratorGenerator {

    String getSql();

    String getDbName();

    String getEntryInfoId();
}
