/*
 * Wraps a result set and counts the rows next hands out, stopping at maxRow or when the
 * Restriction refuses the next row. The factory methods choose which limits apply: -1 means no row
 * limit and null means no restriction. All other calls go to the delegate through
 * DelegateResultSet.
 */
package com.solberix.api.result;

import com.solberix.api.result.restriction.Restriction;
import com.fr.data.core.db.dialect.Dialect;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads a result set up to a row limit (for dialects whose SQL cannot say it) and within the
 * restrictions: past them, there is no next row.
 */
public class CustomResultSet extends DelegateResultSet {

    private final Dialect dialect;
    private final int maxRow;
    private final Restriction restriction;
    /**
     * Rows returned by next so far; both checks in next read it before the cursor moves.
     */
    private long rowCount;

    private CustomResultSet(ResultSet delegate, Dialect dialect, int maxRow, Restriction restriction) {
        super(delegate);
        this.dialect = dialect;
        this.maxRow = maxRow;
        this.restriction = restriction;
    }

    /**
     * No row limit and no restriction, so next behaves like the delegate's.
     */
    public static CustomResultSet create(ResultSet resultSet, Dialect dialect) {
        return new CustomResultSet(resultSet, dialect, -1, null);
    }

    public static CustomResultSet create(ResultSet resultSet, Dialect dialect, int maxRow) {
        return new CustomResultSet(resultSet, dialect, maxRow, null);
    }

    public static CustomResultSet create(ResultSet resultSet, Dialect dialect, Restriction restriction) {
        return new CustomResultSet(resultSet, dialect, -1, restriction);
    }

    public static CustomResultSet create(ResultSet resultSet, Dialect dialect, int maxRow, Restriction restriction) {
        return new CustomResultSet(resultSet, dialect, maxRow, restriction);
    }

    public Dialect getDialect() {
        return dialect;
    }

    @Override
    public boolean next() throws SQLException {
        // With maxRow 3, after three successful calls rowCount is 3, so the fourth returns false
        // without touching the delegate; maxRow 0 yields no rows, and any negative value means
        // unlimited.
        if (maxRow >= 0 && rowCount >= maxRow) {
            return false;
        }
        // The restriction is asked with the number of rows already returned, e.g. 0 before the
        // first row and 2 before the third.
        if (restriction != null && !restriction.allowNextRow(rowCount)) {
            return false;
        }
        boolean next = delegate.next();
        // Counts only rows actually delivered, so at the end of the data the count equals the rows
        // read and stays there on further calls.
        if (next) {
            rowCount++;
        }
        return next;
    }
}
