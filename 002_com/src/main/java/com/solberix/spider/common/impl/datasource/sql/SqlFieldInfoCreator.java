/*
 * Works out the column layout of an SQL entry by running a field-info query against its database.
 * create validates the entry, fills parameters from their default values, and returns an empty
 * field info when no SQL remains. createFieldInfo first runs a dialect-specific field-info SQL on
 * SqlExecuteTimeOutService with a three-minute wait. On any failure except interruption, it reruns
 * the original query directly and clears the limit flag. Column metadata then becomes
 * DatabaseFields, which are checked for duplicate names and wrapped into a FieldInfo keyed by the
 * entry id.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.base.dialect.DirectDialectFactory;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.common.impl.helper.parameter.SqlParseHelper;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.exception.OperationInterruptedException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.DatabaseField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.common.impl.datasource.DataSourceFieldHelper;
import com.solberix.spider.common.impl.datasource.sql.executor.SqlColumnHandler;
import com.solberix.spider.common.impl.datasource.sql.executor.SqlExecuteTimeOutService;
import com.solberix.spider.common.impl.datasource.sql.executor.SqlJDBCHandler;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlEntityHelper;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlFieldBuildHelper;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlUtils;
import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.log.FineLoggerFactory;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

public class SqlFieldInfoCreator implements FieldInfoCreator {
    public FieldInfo create(final EntryInfo entryInfo, EntityCreateContext createContext) {
        SqlEntryInfo sqlInfo = SqlDataSourceDriver.check(entryInfo);
        String sql = getSqlFromEntryInfo(sqlInfo);
        // A null SQL after checking yields an empty FieldInfo instead of querying the database.
        if (sql == null) {
            return FieldInfoImpl.createEmptyFieldInfo();
        }
        // 根据sql和参数查询数据库，得到Field Info信息
        return createFieldInfo(sqlInfo, sql);
    }

    private String getSqlFromEntryInfo(SqlEntryInfo entryInfo) {
        SqlEntityHelper.checkSql(entryInfo);
        String queryString = entryInfo.getSql();
        if (queryString != null) {
            // Placeholders are filled only from the entry's default values; no runtime parameter
            // context is involved here.
            queryString = SqlParseHelper.parseSqlParameter(queryString, entryInfo.getDefaultValueMap());
        }
        return queryString;
    }

    private FieldInfo createFieldInfo(SqlEntryInfo entryInfo, String queryString) {
        String dbName = entryInfo.getDataSourceName();
        DbNameConnectionCreator connectionCreator = new DbNameConnectionCreator(dbName);
        // Starts true and is cleared only on the fallback path; it is passed on to
        // SqlColumnHandler with the query it describes.
        boolean isLimitSql = true;
        Dialect dialect = DirectDialectFactory.getDialectFromConnectionCreator(connectionCreator);
        ColumnInformation[] infos;
        try {
            String sql;
            // Database-type entries build the field-info SQL from the query together with the
            // table query derived from the entry; other SQL entries use the query alone.
            if (DefaultDriverTypes.DATABASE == entryInfo.getType()) {
                DatabaseEntryInfo databaseEntryInfo = (DatabaseEntryInfo) entryInfo;
                sql = SqlUtils.getFieldInfoSql(queryString, dialect, SqlEntityHelper.getDBTableQuery(databaseEntryInfo));
            } else {
                sql = SqlUtils.getFieldInfoSql(queryString, dialect);
            }
            FineLoggerFactory.getLogger().debug("create sql for getting fieldInfo : {}", sql);
            infos = getColumnInformationWithTimeout(dbName, sql, connectionCreator, isLimitSql);
        } catch (InterruptedException e) {
            throw new OperationInterruptedException(e);
        } catch (Exception e) {
            // 如果出现异常，则取消获取字段信息的limit sql，还原原始的sql
            FineLoggerFactory.getLogger().warn("getting field info with limit sql goes wrong, try to use original sql.", e);
            FineLoggerFactory.getLogger().debug("original sql : {}", queryString);
            // The fallback runs on the calling thread without the three-minute limit, and any
            // exception it throws goes to the caller.
            isLimitSql = false;
            infos = getColumnInformation(dbName, queryString, connectionCreator, isLimitSql);
        }
        return getFieldInfo(entryInfo, dialect, infos, isLimitSql);
    }

    private ColumnInformation[] getColumnInformationWithTimeout(String dbName, final String fieldInfoSql, final DbNameConnectionCreator connectionCreator, boolean isLimitSql) throws InterruptedException, ExecutionException, TimeoutException {
        // The query runs on the shared timeout executor while the caller blocks for up to 180000
        // ms; a TimeoutException sends createFieldInfo to the fallback query.
        Future<ColumnInformation[]> columnInformations = SqlExecuteTimeOutService.INSTANCE.submit(() -> getColumnInformation(dbName, fieldInfoSql, connectionCreator, isLimitSql));
        return columnInformations.get(180000l, TimeUnit.MILLISECONDS); // TimeOut:3分钟
    }

    private ColumnInformation[] getColumnInformation(String dbName, String sql, DbNameConnectionCreator connectionCreator, boolean isLimitSql) {
        // The connection's original and new charset names are handed to the column handler
        // together with the limit flag.
        String oriEncode = connectionCreator.getOriCharsetName();
        String newEncode = connectionCreator.getNewCharsetName();
        SqlJDBCHandler<ColumnInformation[]> sqlJDBCHandler = new SqlColumnHandler(isLimitSql, oriEncode, newEncode);
        return SqlJDBCExecuteTemplate.INSTANCE.execute(dbName, sql, sqlJDBCHandler);
    }

    private FieldInfo getFieldInfo(final EntryInfo entryInfo, final Dialect dialect, ColumnInformation[] infos, boolean isLimitSql) {
        String id = entryInfo.getId();
        SqlFieldBuildHelper sqlFieldBuildHelper = new SqlFieldBuildHelper(dialect, id);
        DatabaseField[] fields = castColumnInfo2Fields(sqlFieldBuildHelper, infos);
        return createFieldInfoByCheck(id, fields);
    }

    // 通过sql type，生成对应的field
    private DatabaseField[] castColumnInfo2Fields(SqlFieldBuildHelper helper, ColumnInformation[] infos) {
        // One field per column, in the order the column metadata gives.
        DatabaseField[] fields = new DatabaseField[infos.length];
        for (int i = 0; i < infos.length; ++i) {
            fields[i] = helper.buildField(infos[i]);
        }
        return fields;
    }

    // 检查是否有重复字段，有异常立即抛出
    private FieldInfo createFieldInfoByCheck(String parentId, Field[] fields) {
        List<String> fieldNames = Arrays.stream(fields).map(Field::getName).collect(Collectors.toList());
        DataSourceFieldHelper.checkDuplicateFieldNames(fieldNames);
        return FieldInfoImpl.create(parentId, fields);
    }
}
