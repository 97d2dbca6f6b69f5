/*
 * Reports a SQL query timeout, with the configured direct-query timeout in seconds written into
 * the message.
 */
package com.solberix.selector.exception;

import com.solberix.config.SystemConfigManager;

import java.sql.SQLException;

public class SqlTimeoutException extends SQLException {

    public SqlTimeoutException() {
        // The timeout is read from the system configuration when the exception is built, so the
        // message shows the value current at that moment.
        super("sql query timeout: " + SystemConfigManager.getSystemConfig().getDirectSqlQueryTimeout() + " s");
    }
}
