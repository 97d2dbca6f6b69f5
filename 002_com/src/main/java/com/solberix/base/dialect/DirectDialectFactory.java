/*
 * Chooses a platform dialect from a live JDBC connection or from a ConnectionCreator, or chooses a
 * DialectClass kind from a driver name.
 */
package com.solberix.base.dialect;

import com.solberix.base.datasource.ConnectionCreator;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 取得数据库连接对应的方言
 */
public class DirectDialectFactory {

    private DirectDialectFactory() {
    }

    /**
     * The dialect is chosen by the class name of the JDBC driver that serves the connection's URL.
     */
    public static Dialect getDialectFromConnection(Connection connection) {
        String driverClassName = null;
        try {
            // getMetaData, getURL and DriverManager.getDriver can each throw SQLException; any
            // such failure leaves driverClassName null.
            driverClassName = DriverManager.getDriver(connection.getMetaData().getURL()).getClass().getName();
        } catch (SQLException ignore) {
            // no registered driver answers the URL: the platform picks the dialect from the connection alone
        }
        return DialectFactory.generateDialect(connection, driverClassName);
    }

    public static Dialect getDialectFromConnectionCreator(ConnectionCreator creator) {
        return creator.getDialect();
    }

    /**
     * @param driverName a database name such as "Hive"; it is matched against the kinds' names
     *                   ignoring case, then against the simple names of their dialect classes
     * @return the matching kind, or DEFAULT
     */
    public static DialectClass getDialectClassFromDriver(String driverName) {
        if (driverName == null) {
            return DialectClass.DEFAULT;
        }
        for (DialectClass value : DialectClass.values()) {
            // E.g. "sqlserver" matches the kind SQLSERVER here, which the second pass would miss
            // because its class is MSSQLDialect.
            if (value.name().equalsIgnoreCase(driverName)) {
                return value;
            }
        }
        // E.g. "MariaDB" misses the kind MARIA in the first pass but becomes "mariadbdialect" and
        // matches MariaDBDialect; kinds are scanned in declaration order and the first match wins.
        String wanted = (driverName + "Dialect").toLowerCase();
        for (DialectClass value : DialectClass.values()) {
            String className = value.getDialectClassName();
            if (className.substring(className.lastIndexOf('.') + 1).toLowerCase().equals(wanted)) {
                return value;
            }
        }
        // A name that matches neither pass falls back to DEFAULT rather than null, unlike
        // DialectClass.fromDialect.
        return DialectClass.DEFAULT;
    }
}
