/*
 * Reads a table's imported and exported foreign keys through JDBC metadata and keeps only those
 * whose other side is another table of the package map, pairing each primary-key column with its
 * foreign-key column. Tables are matched by table name and, loosely, by schema; the data link name
 * is not compared. Results are keyed by identity, so callers iterate the entries rather than look
 * values up by key.
 */
package com.solberix.spider.common.impl.datasource.database.helper;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the foreign keys between one database table and the other tables of a package from the
 * connection's metadata.
 */
class TableRelationHelper {
    /**
     * Schema text the configuration uses for "no schema".
     */
    private static final String NULL_SCHEMA = "null";

    private TableRelationHelper() {
    }

    /**
     * Primary-key column to foreign-key column for every foreign key that joins the main table
     * with another table of tableMap, whichever side the main table is on. The table part of each
     * returned column equals its key in tableMap.
     */
    static Map<DbTableColumnInfo, DbTableColumnInfo> getColumnRelationsMap(Connection connection,
                                                                          Map<DbTableColumnInfo, List<String>> tableMap,
                                                                          DbTableColumnInfo mainDbTableInfo) throws SQLException {
        // Keyed by identity so that several foreign keys on one primary-key column all remain.
        Map<DbTableColumnInfo, DbTableColumnInfo> map = new IdentityHashMap<>();
        DatabaseMetaData metaData = connection.getMetaData();
        // The connection's current catalog narrows both metadata queries.
        String catalog = connection.getCatalog();
        // An empty or "null" schema becomes null, which JDBC metadata reads as not narrowing by
        // schema.
        String schema = toMetaSchema(mainDbTableInfo.getSchema());
        // Keys of the main table that point at other tables: the main table holds the foreign key.
        try (ResultSet resultSet = metaData.getImportedKeys(catalog, schema, mainDbTableInfo.getTableName())) {
            while (resultSet.next()) {
                // The main table is the foreign-key side here, so the referenced table is looked
                // up among the package tables.
                DbTableColumnInfo pkTable = findTable(tableMap, mainDbTableInfo,
                        resultSet.getString("PKTABLE_SCHEM"), resultSet.getString("PKTABLE_NAME"));
                if (pkTable != null) {
                    // Each key is a new object, so with identity keys a get using an equal column
                    // built elsewhere finds nothing.
                    map.put(column(pkTable, resultSet.getString("PKCOLUMN_NAME")),
                            column(mainDbTableInfo, resultSet.getString("FKCOLUMN_NAME")));
                }
            }
        }
        // Keys of other tables that point at the main table: the main table holds the primary key.
        try (ResultSet resultSet = metaData.getExportedKeys(catalog, schema, mainDbTableInfo.getTableName())) {
            while (resultSet.next()) {
                DbTableColumnInfo fkTable = findTable(tableMap, mainDbTableInfo,
                        resultSet.getString("FKTABLE_SCHEM"), resultSet.getString("FKTABLE_NAME"));
                if (fkTable != null) {
                    // Here the main table gives the primary-key column and the other table the
                    // foreign-key column, so both loops store entries in the same direction.
                    map.put(column(mainDbTableInfo, resultSet.getString("PKCOLUMN_NAME")),
                            column(fkTable, resultSet.getString("FKCOLUMN_NAME")));
                }
            }
        }
        return map;
    }

    /**
     * The relation from a primary-key column (the one side) to a foreign-key column (the many
     * side).
     */
    static Relation makeDatabaseRelation(String primaryTableId, String primaryColumnName, String foreignTableId, String foreignColumnName) {
        // The primary and foreign arguments are passed on in the opposite order, foreign side
        // first.
        return DatabaseDBTableRelationHelper.makeDatabaseRelation(foreignTableId, foreignColumnName, primaryTableId, primaryColumnName);
    }

    private static DbTableColumnInfo column(DbTableColumnInfo table, String columnName) {
        // Copies the table's three names, so the table part of the column equals the tableMap key
        // it came from.
        return new DbTableColumnInfo(table.getDataLinkName(), table.getSchema(), table.getTableName(), columnName);
    }

    /**
     * The tableMap key naming the given table, other than the main table; null when the table is
     * not in the package. A schema missing on either side matches any schema.
     */
    private static DbTableColumnInfo findTable(Map<DbTableColumnInfo, List<String>> tableMap, DbTableColumnInfo mainDbTableInfo,
                                               String schema, String tableName) {
        for (DbTableColumnInfo table : tableMap.keySet()) {
            // Because the main table is skipped, a foreign key from the main table to itself adds
            // nothing; table names must be equal by CompareUtils.isEqual.
            if (table.equals(mainDbTableInfo) || !CompareUtils.isEqual(table.getTableName(), tableName)) {
                continue;
            }
            String tableSchema = toMetaSchema(table.getSchema());
            // A missing schema on either side matches; e.g. a package table with schema "null"
            // matches metadata schema public. When several tables qualify, the first in key order
            // wins.
            if (tableSchema == null || StringUtils.isEmpty(schema) || CompareUtils.isEqual(tableSchema, schema)) {
                return table;
            }
        }
        return null;
    }

    private static String toMetaSchema(String schema) {
        return StringUtils.isEmpty(schema) || CompareUtils.isEqual(schema, NULL_SCHEMA) ? null : schema;
    }
}
