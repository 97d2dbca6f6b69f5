/*
 * Lists the dialect kinds the engine knows and maps each to a fully qualified class name in the
 * platform dialect package. getDialectClass loads the class lazily and caches the answer, a failed
 * lookup included, while fromDialect maps a dialect instance back to its kind by exact class name.
 * DirectDialectFactory uses the kinds to pick one from a driver name.
 */
package com.solberix.base.dialect;

import com.fr.data.core.db.dialect.Dialect;

/**
 * 数据库方言的种类, 每种对应平台中的一个方言类(com.fr.data.core.db.dialect包下的同名类).
 * The class is looked up by name when first asked for, so a kind whose dialect class the platform
 * does not have yields null.
 */
public enum DialectClass {
    ACCESS("AccessDialect"),
    ADS("ADSDialect"),
    ASE("ASEDialect"),
    CLICKHOUSE("ClickHouseDialect"),
    CUBRID("CubridDialect"),
    DB2("DB2Dialect"),
    DB2V8("DB2V8Dialect"),
    DB2V9("DB2V9Dialect"),
    DB2V10("DB2V10Dialect"),
    DEFAULT("DefaultDialect"),
    DERBY("DerbyDialect"),
    FIREBIRD("FirebirdDialect"),
    GAUSSDB("GaussDBDialect"),
    GAUSSDB200("GaussDB200Dialect"),
    GBASE8S("GBase8sDialect"),
    GREENPLUM("GreenplumDialect"),
    H2("H2Dialect"),
    HANA("HanaDialect"),
    HIVE("HiveDialect"),
    HSQL("HSQLDialect"),
    HUAWEI_HIVE("HuaweiHiveDialect"),
    IMPALA("ImpalaDialect"),
    INFORMIX("InformixDialect"),
    INGRES("IngresDialect"),
    KYLIN("KylinDialect"),
    MARIA("MariaDBDialect"),
    MYSQL("MySQLDialect"),
    MYSQL5("MySQL5Dialect"),
    ODPS("OdpsDialect"),
    ORACLE("OracleDialect"),
    ORACLE10g("Oracle10gDialect"),
    PHOENIX("PhoenixDialect"),
    POSTGRESQL("PostgreSQLDialect"),
    PRESTO("PrestoDialect"),
    REDSHIFT("RedShiftDialect"),
    SQLITE("SQLiteDialect"),
    SQLSERVER("MSSQLDialect"),
    SQLSERVER2000("MSSQL2000Dialect"),
    SQLSERVER2005("MSSQL2005Dialect"),
    SQLSERVER2008("MSSQL2008Dialect"),
    SWIFT("SwiftDialect"),
    SYBASE("SybaseDialect"),
    SYBASE125("Sybase125Dialect"),
    SYBASE_IQ("SybaseIQDialect"),
    TERADATA("TeradataDialect"),
    TRANSWARP("TranswarpDialect"),
    VERTICA("VerticaDialect");

    /**
     * The trailing dot makes concatenation give a full name, e.g. MYSQL gets
     * com.fr.data.core.db.dialect.MySQLDialect.
     */
    private static final String DIALECT_PACKAGE = "com.fr.data.core.db.dialect.";

    private final String dialectName;
    private final String dialectClassName;
    /**
     * Null both before the first lookup and after a failed one; resolved tells the two apart.
     */
    private volatile Class<? extends Dialect> dialectClass;
    private volatile boolean resolved;

    DialectClass(String simpleClassName) {
        this.dialectName = simpleClassName;
        this.dialectClassName = DIALECT_PACKAGE + simpleClassName;
    }

    /**
     * @return the simple name of the dialect class, e.g. "DefaultDialect"
     */
    public String getDialectName() {
        return dialectName;
    }

    public String getDialectClassName() {
        return dialectClassName;
    }

    public Class<? extends Dialect> getDialectClass() {
        if (!resolved) {
            try {
                // asSubclass throws ClassCastException when the loaded class is not a Dialect, so
                // a name that exists but has the wrong type also ends as null.
                dialectClass = Class.forName(dialectClassName).asSubclass(Dialect.class);
            } catch (ClassNotFoundException | ClassCastException e) {
                dialectClass = null;
            }
            // Written after dialectClass; since both are volatile, a thread that sees resolved as
            // true also sees the stored class. Two threads may both do the first lookup, with the
            // same result.
            resolved = true;
        }
        return dialectClass;
    }

    /**
     * @return the kind whose dialect class is exactly the class of the given dialect, or null
     */
    public static DialectClass fromDialect(Dialect dialect) {
        if (dialect == null) {
            return null;
        }
        String name = dialect.getClass().getName();
        for (DialectClass value : values()) {
            // Matching is by exact class name, so an instance of a subclass of a listed dialect
            // yields null.
            if (value.dialectClassName.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
