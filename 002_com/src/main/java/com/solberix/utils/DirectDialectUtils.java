/*
 * Writes the dialect-specific parts of SQL that the direct engine builds itself: quoting names and
 * wrapping a query so it returns only its first rows. A dialect is mapped to a DialectClass kind
 * and looked up in fixed EnumSets. A dialect with no kind, or a kind in no set, gets the default
 * form of double quotes and a trailing LIMIT. Grouping by position is left to DirectDialectHelper.
 */
package com.solberix.utils;

import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.helper.DirectDialectHelper;
import com.solberix.base.dialect.DialectClass;

import java.util.EnumSet;
import java.util.Set;

/**
 * What the SQL of a database dialect looks like where the direct engine writes SQL itself: quoting of
 * names and limiting of rows.
 */
public final class DirectDialectUtils {

    /**
     * Rows read from a query to learn its fields.
     */
    private static final int QUERY_FIELDS_LIMIT = 1;

    /**
     * Kinds that quote names with back quotes.
     */
    private static final Set<DialectClass> BACK_QUOTE = EnumSet.of(DialectClass.MYSQL, DialectClass.MYSQL5, DialectClass.MARIA,
            DialectClass.HIVE, DialectClass.HUAWEI_HIVE, DialectClass.IMPALA, DialectClass.CLICKHOUSE, DialectClass.ADS, DialectClass.ODPS);

    /**
     * Kinds that quote names with square brackets.
     */
    private static final Set<DialectClass> BRACKET_QUOTE = EnumSet.of(DialectClass.SQLSERVER, DialectClass.SQLSERVER2000,
            DialectClass.SQLSERVER2008, DialectClass.ACCESS);

    /**
     * Kinds whose limit form is SELECT TOP n; the limit sets are separate from the quoting sets,
     * so a kind can be in one of each.
     */
    private static final Set<DialectClass> TOP_LIMIT = EnumSet.of(DialectClass.SQLSERVER, DialectClass.SQLSERVER2000,
            DialectClass.SQLSERVER2008, DialectClass.ACCESS, DialectClass.SYBASE, DialectClass.SYBASE125, DialectClass.ASE);

    private static final Set<DialectClass> FIRST_LIMIT = EnumSet.of(DialectClass.INFORMIX, DialectClass.GBASE8S);

    private static final Set<DialectClass> FETCH_FIRST_LIMIT = EnumSet.of(DialectClass.DB2, DialectClass.DB2V8,
            DialectClass.DB2V9, DialectClass.DB2V10, DialectClass.DERBY);

    private static final Set<DialectClass> ROWNUM_LIMIT = EnumSet.of(DialectClass.ORACLE, DialectClass.ORACLE10g);

    private DirectDialectUtils() {
    }

    /**
     * @return whether the dialect is exactly of the kind (not a subclass of its class)
     */
    public static boolean equalsClass(Dialect dialect, DialectClass dialectClass) {
        if (dialect == null || dialectClass == null) {
            return false;
        }
        Class<? extends Dialect> clazz = dialectClass.getDialectClass();
        // Classes are compared exactly, so a subclass of the kind's class gives false, as does a
        // kind with no class.
        return clazz != null && dialect.getClass() == clazz;
    }

    private static boolean in(Dialect dialect, Set<DialectClass> kinds) {
        // A dialect that maps to no kind is treated as being in no set.
        DialectClass kind = DialectClass.fromDialect(dialect);
        return kind != null && kinds.contains(kind);
    }

    /**
     * @return the name of the dialect: its class name without "Dialect" (e.g. "MySQL")
     */
    public static String getDialectName(Dialect dialect) {
        String name = dialect.getClass().getSimpleName();
        // For example, a class named FooDialect gives Foo, and a name without that suffix is
        // returned whole.
        return name.endsWith("Dialect") ? name.substring(0, name.length() - "Dialect".length()) : name;
    }

    private static String quote(Dialect dialect, String name) {
        // The back-quote set is checked first; a kind in neither set is quoted with double quotes.
        if (in(dialect, BACK_QUOTE)) {
            return "`" + name + "`";
        }
        if (in(dialect, BRACKET_QUOTE)) {
            return "[" + name + "]";
        }
        return "\"" + name + "\"";
    }

    /**
     * @return the field quoted as the dialect quotes names, qualified by the table alias when there is one
     */
    public static String getFieldAlias(Dialect dialect, String fieldName, String tableAlias) {
        if (StringUtils.isEmpty(tableAlias)) {
            return quote(dialect, fieldName);
        }
        // For example, a back-quote dialect with alias t and field a gives `t`.`a`; when
        // StringUtils.isEmpty holds for the alias, only the quoted field is returned.
        return quote(dialect, tableAlias) + "." + quote(dialect, fieldName);
    }

    /**
     * @return the number of rows read from a query to learn its fields
     */
    public static int getLimitWhenQueryFields(Dialect dialect) {
        // Returns the same count for every dialect.
        return QUERY_FIELDS_LIMIT;
    }

    /**
     * @return the query limited to the rows read to learn its fields
     */
    public static String getLimitSqlWhenQueryFields(Dialect dialect, String sql) {
        // For example, a default dialect and the query SELECT a FROM x give SELECT * FROM (SELECT
        // a FROM x) t_limit LIMIT 1.
        return getLimitSqlWithDialect(dialect, sql, getLimitWhenQueryFields(dialect));
    }

    /**
     * @return the query limited to its first rows, in the form of the dialect
     */
    public static String getLimitSqlWithDialect(Dialect dialect, String sql, int limit) {
        // The query is wrapped as a derived table named t_limit, so the limit applies to its whole
        // result whatever clauses it has.
        String inner = "(" + sql + ") t_limit";
        // The sets are tried in this order and the first match decides; the limit is inserted as
        // given.
        if (in(dialect, TOP_LIMIT)) {
            return "SELECT TOP " + limit + " * FROM " + inner;
        }
        if (in(dialect, FIRST_LIMIT)) {
            return "SELECT FIRST " + limit + " * FROM " + inner;
        }
        if (in(dialect, FETCH_FIRST_LIMIT)) {
            return "SELECT * FROM " + inner + " FETCH FIRST " + limit + " ROWS ONLY";
        }
        if (in(dialect, ROWNUM_LIMIT)) {
            // This form wraps the query without the t_limit alias and limits it by ROWNUM in the
            // outer WHERE.
            return "SELECT * FROM (" + sql + ") WHERE ROWNUM <= " + limit;
        }
        // Kinds in no limit set, and dialects with no kind, get a trailing LIMIT.
        return "SELECT * FROM " + inner + " LIMIT " + limit;
    }

    /**
     * @return whether the dialect groups by the position of a selected column
     */
    public static boolean useIndexWhenGroup(Dialect dialect) {
        return DirectDialectHelper.useIndexWhenGroup(dialect);
    }
}
