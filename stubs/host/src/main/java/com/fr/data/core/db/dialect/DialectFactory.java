// Stand-in for the host platform: picks the dialect of a database from its JDBC driver or URL.
package com.fr.data.core.db.dialect;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DialectFactory {

    private static final Map<Class<?>, Dialect> DIALECTS = new ConcurrentHashMap<Class<?>, Dialect>();

    /**
     * Keywords of driver class names, JDBC URLs or product names, checked in this order.
     */
    private static final Object[][] KEYWORDS = {
            {"clickhouse", ClickHouseDialect.class},
            {"greenplum", GreenplumDialect.class},
            {"redshift", RedShiftDialect.class},
            {"vertica", VerticaDialect.class},
            {"postgresql", PostgreSQLDialect.class},
            {"mariadb", MySQLDialect.class},
            {"mysql", MySQLDialect.class},
            {"oracle", OracleDialect.class},
            {"sqlserver", MSSQLDialect.class},
            {"jtds", MSSQLDialect.class},
            {"impala", ImpalaDialect.class},
            {"hive", HiveDialect.class},
            {"kylin", KylinDialect.class},
            {"odps", OdpsDialect.class},
            {"presto", PrestoDialect.class},
            {"hana", HanaDialect.class},
            {"sap", HanaDialect.class},
            {"sybase iq", SybaseIQDialect.class},
            {"sybase", SybaseDialect.class},
            {"h2", H2Dialect.class},
    };

    public static Dialect getDefaultDialect() {
        return getDialectByClass(DefaultDialect.class);
    }

    /**
     * The one dialect of the given class, or null for a null class.
     */
    public static Dialect getDialectByClass(Class<? extends Dialect> dialectClass) {
        if (dialectClass == null) {
            return null;
        }
        Dialect dialect = DIALECTS.get(dialectClass);
        if (dialect == null) {
            try {
                dialect = dialectClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create dialect " + dialectClass.getName(), e);
            }
            Dialect old = ((ConcurrentHashMap<Class<?>, Dialect>) DIALECTS).putIfAbsent(dialectClass, dialect);
            if (old != null) {
                dialect = old;
            }
        }
        return dialect;
    }

    /**
     * The dialect of the driver class name, else of the connection's URL and product name, else the default one.
     */
    public static Dialect generateDialect(Connection connection, String driver) {
        Class<? extends Dialect> found = driver == null ? null : find(driver);
        if (found == null && connection != null) {
            try {
                DatabaseMetaData meta = connection.getMetaData();
                found = find(meta.getURL());
                if (found == null) {
                    found = find(meta.getDatabaseProductName());
                }
                if (found == MySQLDialect.class && meta.getDatabaseMajorVersion() >= 5) {
                    found = MySQL5Dialect.class;
                }
            } catch (SQLException ignore) {
                // metadata not available: fall back on the default dialect
            }
        }
        return getDialectByClass(found == null ? DefaultDialect.class : found);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Dialect> find(String text) {
        if (text == null) {
            return null;
        }
        String lower = text.toLowerCase(Locale.ENGLISH);
        for (Object[] keyword : KEYWORDS) {
            if (lower.contains((String) keyword[0])) {
                return (Class<? extends Dialect>) keyword[1];
            }
        }
        return null;
    }
}
