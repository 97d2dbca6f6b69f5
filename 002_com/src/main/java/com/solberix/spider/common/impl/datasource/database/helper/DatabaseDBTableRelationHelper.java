/*
 * Finds foreign-key relations between one database entry and the other database entries of the
 * same package that use the same data link. Call create, then build, then getRelationList. build
 * opens a connection and groups the package's other entries by physical table. It then asks a
 * table-relation helper for column pairs and expands each pair into one relation per pair of entry
 * ids. The connection is always closed, and any failure surfaces as SqlEngineException.
 */
package com.solberix.spider.common.impl.datasource.database.helper;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.exception.SqlEngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.api.structure.relation.RelationFieldIdUtils;
import com.solberix.spider.common.api.structure.relation.RelationImpl;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.data.core.db.DBUtils;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录表的关联
 */
public class DatabaseDBTableRelationHelper {
    private String packageId;
    private String dataLinkName;
    private String schema;
    private String dbTableName;
    private String id;
    /**
     * Starts empty and is replaced by build; buildRelationList copies it as its starting list.
     */
    private List<Relation> relationList = new ArrayList<>();

    public DatabaseDBTableRelationHelper(String packageId, String dataLinkName, String schema, String dbTableName, String id) {
        this.packageId = packageId;
        this.dataLinkName = dataLinkName;
        this.schema = schema;
        this.dbTableName = dbTableName;
        this.id = id;
    }

    public static DatabaseDBTableRelationHelper create(String packageId, DatabaseEntryInfo entryInfo) {
        // An empty package id or a null entry is rejected before any database access.
        if (StringUtils.isEmpty(packageId) || NullUtils.isNull(entryInfo)) {
            throw new IllegalArgumentEngineException("illegal table");
        }
        return new DatabaseDBTableRelationHelper(packageId, entryInfo.getDataSourceName(), entryInfo.getSchema(), entryInfo.getDbTableName(), entryInfo.getId());
    }

    /**
     * The primary and attached field ids are both built as real field ids from a table id and a
     * column name.
     */
    static Relation makeDatabaseRelation(String attachedTableId, String attachedColumnName, String primaryTableId, String primaryColumnName) {
        RelationFieldId primaryFieldId = RelationFieldIdUtils.create(getRelationFieldId(primaryTableId, primaryColumnName));
        RelationFieldId attachedFieldId = RelationFieldIdUtils.create(getRelationFieldId(attachedTableId, attachedColumnName));
        return new RelationImpl(primaryTableId, primaryFieldId,
                attachedTableId, attachedFieldId, false);
    }

    private static String getRelationFieldId(String tableId, String columnName) {
        return FieldIdUtils.createRealFieldId(tableId, columnName);
    }

    public DatabaseDBTableRelationHelper build() {
        Connection connection = null;
        try {
            // Any exception here, including a null connection, is logged and rethrown wrapped in
            // SqlEngineException; the finally block closes the connection in every case.
            connection = new DbNameConnectionCreator(dataLinkName).create();
            // 当前表所在数据链接
            checkConnection(connection);
            relationList = buildRelationList(connection, getExistTableMapByPackageIdAndDataLinkName());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new SqlEngineException(e);
        } finally {
            DBUtils.close(connection);
        }
        return this;
    }

    private void checkConnection(Connection connection) {
        if (connection == null) {
            throw new SqlEngineException("connect failed");
        }
    }

    /**
     * Groups entry ids by physical (data link, schema, table) key, so several business tables over
     * one physical table share a key; grouping relies on the equals and hashCode of
     * DbTableColumnInfo.
     */
    private Map<DbTableColumnInfo, List<String>> getExistTableMapByPackageIdAndDataLinkName() {
        Map<DbTableColumnInfo, List<String>> map = new HashMap<>();
        for (TableBO tableBO : ConfManager.pack(packageId).getTableBOList()) {
            EntryInfo entryInfo = tableBO.getEntryInfo().orElse(null);
            if (null != entryInfo) {
                // Keeps only database entries other than the current one (compared by id) whose
                // data source is this helper's data link.
                if (DefaultDriverTypes.DATABASE.equals(entryInfo.getType())
                        && !CompareUtils.isEqual(entryInfo.getId(), id)) {
                    DatabaseEntryInfo databaseEntryInfo = (DatabaseEntryInfo) entryInfo;
                    if (CompareUtils.isEqual(databaseEntryInfo.getDataSourceName(), dataLinkName)) {
                        DbTableColumnInfo dbTableInfo = new DbTableColumnInfo(databaseEntryInfo.getDataSourceName(),
                                databaseEntryInfo.getSchema(),
                                databaseEntryInfo.getDbTableName());
                        // Creates the id list the first time a physical table is seen, then
                        // appends the entry id.
                        if (!map.keySet().contains(dbTableInfo)) {
                            map.put(dbTableInfo, new ArrayList<>());
                        }
                        map.get(dbTableInfo).add(entryInfo.getId());
                    }
                }
            }
        }
        return map;
    }

    public List<Relation> buildRelationList(Connection connection, Map<DbTableColumnInfo, List<String>> tableMap) throws SQLException {
        // Also keyed at table level, so another entry over the same physical table shares this
        // key.
        DbTableColumnInfo mainDbTableInfo = new DbTableColumnInfo(dataLinkName, schema, dbTableName);
        List<String> mainList = new ArrayList<>();
        List<Relation> relations = new ArrayList<>(relationList);
        mainList.add(id);
        // Replaces any list already under the main key, so other entries sharing the current
        // physical table are dropped and only the current id remains.
        tableMap.put(mainDbTableInfo, mainList);
        // With only the main table present there is nothing to relate, so the existing relations
        // come back unchanged.
        if (tableMap.size() < 2) {
            return relations;
        }
        // Each key is a primary-key column and its value a foreign-key column; getTable gives
        // their table-level keys, which are expected to be keys of tableMap.
        Map<DbTableColumnInfo, DbTableColumnInfo> map = TableRelationHelper.getColumnRelationsMap(connection, tableMap, mainDbTableInfo);
        for (DbTableColumnInfo pkDbTableColumnInfo : map.keySet()) {
            DbTableColumnInfo fkDbTableColumnInfo = map.get(pkDbTableColumnInfo);
            DbTableColumnInfo pkDbTableInfo = pkDbTableColumnInfo.getTable();
            DbTableColumnInfo fkDbTableInfo = fkDbTableColumnInfo.getTable();
            // Cross product of entry ids: 2 entries over the primary-key table and 3 over the
            // foreign-key table give 6 relations for one column pair.
            for (String pkId : tableMap.get(pkDbTableInfo)) {
                for (String fkId : tableMap.get(fkDbTableInfo)) {
                    Relation relation = TableRelationHelper.makeDatabaseRelation(pkId, pkDbTableColumnInfo.getColumnName(), fkId, fkDbTableColumnInfo.getColumnName());
                    relations.add(relation);
                }
            }
        }
        return relations;
    }

    public List<Relation> getRelationList() {
        return relationList;
    }
}
