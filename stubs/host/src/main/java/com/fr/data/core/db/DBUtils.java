// Stand-in for the host platform: JDBC helpers.
package com.fr.data.core.db;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.fr.data.core.db.dialect.base.key.bifetchcolumninfo.DialectBIFetchColumnInfoParameter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBUtils {

    public static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ignore) {
                // closing quietly
            }
        }
    }

    public static void close(Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException ignore) {
                // closing quietly
            }
        }
    }

    public static void close(ResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException ignore) {
                // closing quietly
            }
        }
    }

    /**
     * Runs the query (one row at most is fetched) and gives its columns.
     */
    public static ColumnInformation[] checkInColumnInformation(Connection connection, Dialect dialect, String query) throws SQLException {
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = dialect.createStatement(connection, query);
            statement.setMaxRows(1);
            resultSet = dialect.executeQuery(statement, query, connection);
            return (ColumnInformation[]) dialect.execute(DialectKeyConstants.DIALECT_BI_FETCH_COLUMN_INFO_KEY,
                    new DialectBIFetchColumnInfoParameter(connection, resultSet, null, null, false));
        } finally {
            close(resultSet);
            close(statement);
        }
    }
}
