/*
 * Defines a handler that turns an executed statement's result set into a value, plus a hook that
 * can change SQL text for a dialect.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.fr.data.core.db.dialect.Dialect;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public interface SqlJDBCHandler<T> {
    T handle(Dialect dialect, Connection connection, Statement statement, ResultSet resultSet) throws SQLException;

    String decorateSql(Dialect dialect, String sql);
}
