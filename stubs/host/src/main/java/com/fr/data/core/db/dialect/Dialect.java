// Stand-in for the host platform: the SQL dialect of a database, working over plain JDBC.
package com.fr.data.core.db.dialect;

import com.fr.data.core.db.field.FieldMessage;
import com.fr.data.core.db.handler.SQLTypeHandlerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public interface Dialect {

    Statement createStatement(Connection connection, String sql) throws SQLException;

    ResultSet executeQuery(Statement statement, String sql, Connection connection) throws SQLException;

    /**
     * Whether the database takes LIMIT / OFFSET clauses on the given SQL.
     */
    boolean supportsLimitOffset(String sql);

    /**
     * Runs the dialect operation named by a key of DialectKeyConstants with its parameter.
     */
    Object execute(String key, Object parameter);

    SQLTypeHandlerFactory buildSQLTypeHandlerFactory();

    /**
     * The comment (remarks) of a table, or null if the database gives none.
     */
    String getTableCommentName(Connection connection, String tableName, String schema, String catalog);

    /**
     * Name, type and comment of each column of a table.
     */
    List<FieldMessage> getTableFieldsMessage(Connection connection, String tableName, String schema, String catalog);
}
