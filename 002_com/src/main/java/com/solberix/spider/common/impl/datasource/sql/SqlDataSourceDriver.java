/*
 * Driver for SQL-defined data sources. It registers the SQL join engine and hands out the
 * stream-export driver, foundation adapter, field-info creator, procedure driver and entry-info
 * modifier. Entity creation resolves the connection by data-source name and substitutes parameters
 * into the SQL text before passing it to SQLEntityCreator. Limit entities wrap an existing SQL
 * entity with an offset and a row count. SQL preview and check calls each use a fresh
 * SqlPreviewExecutor.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.api.procedure.relation.JoinEngineFactory;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DataSourceEntityCreator;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.common.api.datasource.sql.SqlPreviewDriver;
import com.solberix.common.api.datasource.sql.SqlPreviewTableData;
import com.solberix.common.impl.datasource.TimeoutFieldInfoCreator;
import com.solberix.common.impl.helper.parameter.SqlParseHelper;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.modify.SqlInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.spider.common.impl.datasource.sql.entity.SQLEntityCreator;
import com.solberix.spider.common.impl.datasource.sql.entity.SQLLimitEntity;
import com.solberix.spider.common.impl.datasource.sql.executor.SqlPreviewExecutor;
import com.solberix.utils.data.NullUtils;

import java.util.Map;

public class SqlDataSourceDriver implements DataSourceDriver, SqlPreviewDriver {
    private static final DriverType TYPE = DefaultDriverTypes.SQL;
    /**
     * One SqlFieldInfoCreator shared by this driver; getFieldInfoCreator wraps it in a new
     * TimeoutFieldInfoCreator on each call.
     */
    private FieldInfoCreator fieldInfoCreator = new SqlFieldInfoCreator();

    /**
     * Narrows an EntryInfo to SqlInfo; the entity creator, the modifier, SqlFieldInfoCreator and
     * SqlDriverFoundationAdapter all rely on it. A null entryInfo fails the instanceof test and
     * gets the type exception.
     */
    public static SqlInfo check(EntryInfo entryInfo) {
        if (entryInfo instanceof SqlInfo) {
            return (SqlInfo) entryInfo;
        }
        throw DataSourceDriverHelper.createTypeException(entryInfo, TYPE);
    }

    @Override
    public void init() {
        // Registers the SQL join engine in the global JoinEngineFactory under the number 0.
        JoinEngineFactory.getInstance().register(0, new JoinEngineSqlHandler());
    }

    @Override
    public StreamExportDataSourceDriver getStreamDriver() {
        return new SqlStreamExportDriver();
    }

    @Override
    public DriverFoundationAdapter getAdapter() {
        return new SqlDriverFoundationAdapter();
    }

    @Override
    public FieldInfoCreator getFieldInfoCreator() {
        return new TimeoutFieldInfoCreator(fieldInfoCreator);
    }

    @Override
    public DataSourceEntityCreator getEntityCreator() {
        return new DataSourceEntityCreator() {
            @Override
            public Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
                SqlEntryInfo sqlEntryInfo = check(entryInfo);
                ConnectionCreator connectionCreator = new DbNameConnectionCreator(sqlEntryInfo.getDataSourceName());
                // A null create context falls back to an empty ParameterContext, so parameter
                // substitution still runs, just with no caller-supplied values.
                ParameterContext parameterContext = NullUtils.isNull(variable) ? new ParameterContext() : variable.getParam();
                return SQLEntityCreator.createSqlEntity(alias, fieldInfo.getFields(), connectionCreator,
                        handleParameterInSql(sqlEntryInfo, parameterContext));
            }

            @Override
            public SourceEntity createLimitEntity(Entity entity, EntityCreateContext variable) {
                if (entity instanceof AbstractSqlEntity) {
                    // Needs a non-null create context with a limit set, since both offset and row
                    // count are read from it.
                    return new SQLLimitEntity((AbstractSqlEntity) entity, variable.getLimit().getOffset(), variable.getLimit().getLimit());
                }
                // Any entity not built on AbstractSqlEntity is rejected rather than limited.
                throw new UnsupportedEngineException("unsupported entity found in Sql Module," + entity.getClass().getName());
            }
        };
    }

    @Override
    public ProcedureDriver getProcedureDiver() {
        return new SqlProcedureDriver();
    }

    /**
     * Replaces parameter placeholders in the entry's SQL using its default values and the caller's
     * context; the returned text is the SQL the entity will run.
     */
    private String handleParameterInSql(SqlEntryInfo sqlEntryInfo, ParameterContext context) {
        Map<String, Param> defaultValueMap = sqlEntryInfo.getDefaultValueMap();
        return SqlParseHelper.parseSqlParameter(sqlEntryInfo.getSql(), defaultValueMap, context);   // 处理参数替换sql
    }

    @Override
    public EntryInfoModifier getEntryInfoModifier(EntryInfo entryInfo) {
        return new SqlInfoModifier(check(entryInfo));
    }

    @Override
    public DriverType getType() {
        return TYPE;
    }

    @Override
    public SqlPreviewTableData getSqlPreviewData(String connectionName, String sql) {
        return new SqlPreviewExecutor().getSqlPreviewData(connectionName, sql);
    }

    @Override
    public SqlPreviewTableData getSqlCheckData(String connectionName, String sql) {
        return new SqlPreviewExecutor().getSqlCheckData(connectionName, sql);
    }
}
