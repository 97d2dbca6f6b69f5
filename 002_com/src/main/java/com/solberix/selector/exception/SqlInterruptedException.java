/*
 * Signals an interrupted SQL query as a SQLException, with a fixed message or a reason and cause.
 */
package com.solberix.selector.exception;

import java.sql.SQLException;

public class SqlInterruptedException extends SQLException {


    public SqlInterruptedException() {
        super("sql query interrupted");
    }

    public SqlInterruptedException(String reason, Throwable cause) {
        super(reason, cause);
    }
}
