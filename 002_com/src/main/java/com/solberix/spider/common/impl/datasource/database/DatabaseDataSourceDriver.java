/*
 * Builds and serves the database-table flavour of a data-source entry: an entry is created from a
 * business table, then its SQL, parameter defaults and comment-based translations are filled in
 * from the live database. The adapter does the table-to-entry mapping, and the entity creator
 * turns an entry into a runnable SQL entity with parameters substituted. Relations, procedures,
 * field info, modification and stream export are each handed to a separate helper or driver. Most
 * getters build a fresh helper on each call, so the driver keeps no state beyond the wrapped
 * field-info creator.
 */
package com.solberix.spider.common.impl.datasource.database;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.procedure.ProcedureDriver;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.DataSourceEntityCreator;
import com.solberix.common.api.datasource.DriverFoundationAdapter;
import com.solberix.common.api.datasource.database.DatabaseEntryInfoCreatorDriver;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.export.StreamExportDataSourceDriver;
import com.solberix.common.api.datasource.field.FieldInfoCreator;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.datasource.TimeoutFieldInfoCreator;
import com.solberix.common.impl.helper.parameter.SqlParseHelper;
import com.solberix.config.SystemConfigManager;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.exception.DBConnectionEngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.datasource.modify.DatabaseEntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;
import com.solberix.spider.common.impl.datasource.database.helper.DatabaseDBTableRelationHelper;
import com.solberix.spider.common.impl.datasource.database.helper.DatabaseTranslationHelper;
import com.solberix.spider.common.impl.datasource.database.parameter.DatabaseParamParseHelper;
import com.solberix.spider.common.impl.datasource.sql.SqlFieldInfoCreator;
import com.solberix.spider.common.impl.datasource.sql.SqlProcedureDriver;
import com.solberix.spider.common.impl.datasource.sql.SqlStreamExportDriver;
import com.solberix.spider.common.impl.datasource.sql.entity.SQLEntityCreator;
import com.solberix.spider.common.impl.datasource.sql.entity.SQLLimitEntity;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlEntityHelper;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseDataSourceDriver implements DataSourceDriver, DatabaseEntryInfoCreatorDriver {
    /**
     * Shared SQL field-info creator; getFieldInfoCreator wraps this same instance in a new timeout
     * wrapper on every call.
     */
    private FieldInfoCreator fieldInfoCreator = new SqlFieldInfoCreator();

    /**
     * Narrows a generic entry to a database entry, or throws the driver-type exception for
     * DATABASE; the adapter and modifier use it to reject entries of other drivers.
     */
    public static DatabaseEntryInfo check(EntryInfo entryInfo) {
        if (entryInfo instanceof DatabaseEntryInfo) {
            return (DatabaseEntryInfo) entryInfo;
        }
        throw DataSourceDriverHelper.createTypeException(entryInfo, DefaultDriverTypes.DATABASE);
    }

    @Override
    public EntryInfo createEntryInfoWithTranslations(FineBusinessTable table) {
        // The adapter builds the base entry from the table; check guarantees the later steps see a
        // DatabaseEntryInfo.
        DatabaseEntryInfo entryInfo = check(getAdapter().createEntryInfo(table));
        // Parameters are parsed before the SQL is initialised because initSql needs the parameter
        // fields the parse found.
        DatabaseParamParseHelper helper = DatabaseParamParseHelper.create(entryInfo).parse();
        try {
            SqlEntityHelper.initSql(entryInfo, helper.getParamFields());
            entryInfo.setDefaultValueMap(helper.getParamMap());
            // Opens a connection to read table and column comments; the map is keyed by entry id
            // for the table and by real field id for columns.
            Map<String, String> translation = DatabaseTranslationHelper.create(entryInfo).build().getTranslation();
            // Copies the existing escape map, then lets translations win on equal keys: existing
            // {"t1":"Old"} plus translation {"t1":"Sales"} gives {"t1":"Sales"}.
            Map<String, String> newEscapeMap = new HashMap<>(entryInfo.getEscapeMap());
            newEscapeMap.putAll(translation);
            entryInfo.setEscapeMap(newEscapeMap);
        } catch (DBConnectionEngineException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage());
        }
        return entryInfo;
    }

    /**
     * Reads foreign-key relations from the database only when the system config allows it;
     * otherwise returns a new empty list.
     */
    public List<Relation> getDataBaseTableRelations(String packageId, DatabaseEntryInfo entryInfo) {
        if (SystemConfigManager.getSystemConfig().isReadRelationFromDbSource()) {
            return DatabaseDBTableRelationHelper.create(packageId, DatabaseDataSourceDriver.check(entryInfo)).build().getRelationList();
        }
        return new ArrayList<>();
    }

    @Override
    public DriverFoundationAdapter getAdapter() {
        return new DatabaseDriverFoundationAdapter();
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
                // Assumes the entry is both a SqlEntryInfo and a DatabaseEntryInfo; any other
                // entry type fails with a ClassCastException.
                SqlEntryInfo sqlEntryInfo = (SqlEntryInfo) entryInfo;
                SqlEntityHelper.checkSql(sqlEntryInfo);
                String query = SqlEntityHelper.getDBTableQuery((DatabaseEntryInfo) entryInfo);
                ConnectionCreator dbNameConnectionCreator = new DbNameConnectionCreator(sqlEntryInfo.getDataSourceName());
                // A null create context falls back to an empty ParameterContext, so parameters
                // resolve from the entry's defaults alone.
                ParameterContext parameterContext = NullUtils.isNull(variable) ? new ParameterContext() : variable.getParam();
                return SQLEntityCreator.createSqlEntryWithQuery(alias, fieldInfo.getFields(),
                        dbNameConnectionCreator, handleParameterInSql(sqlEntryInfo, parameterContext), query);
            }

            // Replaces parameters in the entry's SQL using the stored defaults together with the
            // caller's context values.
            private String handleParameterInSql(SqlEntryInfo sqlEntryInfo, ParameterContext context) {
                Map<String, Param> defaultValueMap = sqlEntryInfo.getDefaultValueMap();
                return SqlParseHelper.parseSqlParameter(sqlEntryInfo.getSql(), defaultValueMap, context);
            }

            @Override
            public SourceEntity createLimitEntity(Entity entity, EntityCreateContext variable) {
                // Only SQL entities can be wrapped with offset and limit; any other entity type is
                // rejected with UnsupportedEngineException.
                if (entity instanceof AbstractSqlEntity) {
                    // Requires a non-null create context carrying a limit, since offset and limit
                    // are read from it directly.
                    return new SQLLimitEntity((AbstractSqlEntity) entity, variable.getLimit().getOffset(), variable.getLimit().getLimit());
                }
                throw new UnsupportedEngineException("unsupported entity found in Sql Module," + entity.getClass().getName());
            }
        };
    }

    public ProcedureDriver getProcedureDiver() {
        return new SqlProcedureDriver();
    }

    @Override
    public EntryInfoModifier getEntryInfoModifier(EntryInfo entryInfo) {
        return new DatabaseEntryInfoModifier(check(entryInfo));
    }

    @Override
    public DriverType getType() {
        return DefaultDriverTypes.DATABASE;
    }

    public StreamExportDataSourceDriver getStreamDriver() {
        return new SqlStreamExportDriver();
    }
}
