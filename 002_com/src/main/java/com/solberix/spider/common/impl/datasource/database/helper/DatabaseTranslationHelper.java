/*
 * Reads a database table's comment and its column comments through the connection dialect and
 * turns them into display names. The table comment is keyed by the entry id and each column
 * comment by the real field id made from that id and the column name. build must run before
 * getTranslation, since the maps start empty. One connection is opened per build and closed in all
 * cases.
 */
package com.solberix.spider.common.impl.datasource.database.helper;

import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.exception.IllegalArgumentEngineException;
import com.solberix.exception.SqlEngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.field.FieldMessage;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 记录表的翻译
 */
public class DatabaseTranslationHelper {
    private String dataLinkName;
    private String schema;
    private String dbTableName;
    private String id;
    private Map<String, String> tableCommentNameMap = new HashMap<>();
    private Map<String, String> columnCommentNameMap = new HashMap<>();
    /**
     * Resolved once from the data link and reused for both comment reads.
     */
    private Dialect dialect;

    private DatabaseTranslationHelper(String dataLinkName, String schema, String dbTableName, String id) {
        this.dataLinkName = dataLinkName;
        this.schema = schema;
        this.dbTableName = dbTableName;
        this.id = id;
    }

    /**
     * Only a non-null DatabaseEntryInfo is accepted; anything else throws
     * IllegalArgumentEngineException.
     */
    public static DatabaseTranslationHelper create(EntryInfo entryInfo) {
        if (NullUtils.isNull(entryInfo) || !(entryInfo instanceof DatabaseEntryInfo)) {
            throw new IllegalArgumentEngineException("illegal table");
        }
        DatabaseEntryInfo dbEntryInfo = (DatabaseEntryInfo) entryInfo;
        return new DatabaseTranslationHelper(dbEntryInfo.getDataSourceName(), dbEntryInfo.getSchema(), dbEntryInfo.getDbTableName(), dbEntryInfo.getId());
    }

    private Dialect getDialect() {
        if (dialect == null) {
            ConnectionCreator dbNameConnectionCreator = getDbNameConnectionCreator();
            dialect = dbNameConnectionCreator.getDialect();
        }
        return dialect;
    }

    @NotNull
    private DbNameConnectionCreator getDbNameConnectionCreator() {
        return new DbNameConnectionCreator(dataLinkName);
    }

    public Map<String, String> getTableCommentNameMap() {
        return tableCommentNameMap;
    }

    public Map<String, String> getColumnCommentNameMap() {
        return columnCommentNameMap;
    }

    /**
     * Merges the two maps into a new one, with column entries placed after table entries so they
     * win on an equal key.
     */
    public Map<String, String> getTranslation() {
        Map<String, String> translation = new HashMap<>();
        translation.putAll(tableCommentNameMap);
        translation.putAll(columnCommentNameMap);
        return translation;
    }

    public DatabaseTranslationHelper build() {
        Connection connection = null;
        try {
            connection = getDbNameConnectionCreator().create();
            // 当前表所在数据链接
            checkConnection(connection);
            // Both maps are replaced only if both reads succeed; an exception is logged and
            // wrapped in SqlEngineException.
            tableCommentNameMap = buildTableCommentNameMap(connection);
            columnCommentNameMap = buildColumnCommentNameMap(connection);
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

    private Map<String, String> buildTableCommentNameMap(Connection connection) {
        Map<String, String> map = new HashMap<>();
        // An empty comment adds nothing; otherwise a comment of "  Orders " is stored under the
        // entry id as "Orders".
        String tableComment = getDialect().getTableCommentName(connection, dbTableName, schema, null);
        if (!StringUtils.isEmpty(tableComment)) {
            map.put(id, tableComment.trim());
        }
        return map;
    }

    private Map<String, String> buildColumnCommentNameMap(Connection connection) {
        List<FieldMessage> tableFieldsMessage = getDialect().getTableFieldsMessage(connection, dbTableName, schema, null);
        // Skips null and whitespace-only comments; if two columns map to the same field id, the
        // first comment is kept.
        return tableFieldsMessage.stream().filter(f ->
                f.getColumnComment() != null && StringUtils.isNotEmpty(getTrimComment(f))).collect(Collectors.toMap(
                f -> getFieldNameByFieldMessage(f),
                f -> getTrimComment(f),
                (value1, value2) -> value1));
    }

    private String getTrimComment(FieldMessage fieldMessage) {
        return fieldMessage.getColumnComment().trim();
    }

    /**
     * For column "amt" with comment " Amount", the entry is keyed by createRealFieldId(id, "amt")
     * and holds "Amount".
     */
    private String getFieldNameByFieldMessage(FieldMessage fieldMessage) {
        return FieldIdUtils.createRealFieldId(id, fieldMessage.getColumnName());
    }
}
