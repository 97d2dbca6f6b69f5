/*
 * Looks up a connection name in the platform connection configuration on every call, so each
 * method sees the current configuration. From the result it builds JDBC connections, the SQL
 * dialect and a charset translator. create opens a connection that the caller must close, while
 * getDialect opens one of its own and closes it. The JDBC-only details (charsets, schema, URL)
 * come back null when the configured connection is not a JDBC one, and an unknown name throws
 * DBConnectionEngineException.
 */
package com.solberix.connection;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.impl.Connection;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.file.ConnectionConfig;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.charset.CharSetTranslatorImpl;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.exception.DBConnectionEngineException;

/**
 * Opens connections of a database connection configured on the platform, by its name.
 */
public class DbNameConnectionCreator implements ConnectionCreator {

    /**
     * Only the name is kept; the configured connection object is looked up again each time, never
     * cached here.
     */
    private final String connectionName;

    public DbNameConnectionCreator(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getConnectionName() {
        return connectionName;
    }

    /**
     * @throws DBConnectionEngineException when the connection is not configured
     */
    private Connection getConnection() {
        Connection connection = ConnectionConfig.getInstance().getConnection(connectionName);
        if (connection == null) {
            throw new DBConnectionEngineException("database connection not found: " + connectionName);
        }
        return connection;
    }

    /**
     * Gives null rather than throwing for a connection that is not JDBC, so the getters below fall
     * back to null values.
     */
    private JDBCDatabaseConnection getJdbcConnection() {
        Connection connection = getConnection();
        return connection instanceof JDBCDatabaseConnection ? (JDBCDatabaseConnection) connection : null;
    }

    /**
     * @return a new connection; the caller closes it
     * @throws DBConnectionEngineException when it can not be opened
     */
    @Override
    public java.sql.Connection create() {
        try {
            return getConnection().createConnection();
        } catch (DBConnectionEngineException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure, runtime ones included, becomes a DBConnectionEngineException that
            // names the connection and keeps the cause.
            throw new DBConnectionEngineException("can not connect to " + connectionName + ": " + e.getMessage(), e);
        }
    }

    /**
     * @return the dialect of the database, found from a connection to it
     */
    @Override
    public Dialect getDialect() {
        JDBCDatabaseConnection jdbc = getJdbcConnection();
        java.sql.Connection connection = null;
        try {
            connection = create();
            // The driver is passed only for a JDBC connection and is null otherwise.
            return DialectFactory.generateDialect(connection, jdbc == null ? null : jdbc.getDriver());
        } finally {
            // The connection is null when create threw, and then there is nothing to close.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception ignore) {
                    // closing a connection used only to read its metadata
                }
            }
        }
    }

    @Override
    public CharSetTranslator getCharSetTranslator() {
        // Builds a new translator on each call from the original and new charset names; either
        // name is null for a connection that is not JDBC.
        return new CharSetTranslatorImpl(getOriCharsetName(), getNewCharsetName());
    }

    public String getOriCharsetName() {
        JDBCDatabaseConnection jdbc = getJdbcConnection();
        return jdbc == null ? null : jdbc.getOriginalCharsetName();
    }

    public String getNewCharsetName() {
        JDBCDatabaseConnection jdbc = getJdbcConnection();
        return jdbc == null ? null : jdbc.getNewCharsetName();
    }

    public String getSchema() {
        JDBCDatabaseConnection jdbc = getJdbcConnection();
        return jdbc == null ? null : jdbc.getSchema();
    }

    public String getUrl() {
        JDBCDatabaseConnection jdbc = getJdbcConnection();
        return jdbc == null ? null : jdbc.getURL();
    }
}
