/*
 * Previews a SQL-defined table. The table name is mapped to its id, the stored SQL is rewritten
 * with that table's last finish record, and the result is wrapped in a SqlInfo. getDataModel
 * resolves field info and an entity through the data source driver and then runs a query for up to
 * 200 rows, while getFields repeats only the field-info step. Nothing is cached, so each call
 * repeats the id lookup and the SQL rewrite.
 */
package com.solberix.update.dispatch.preview;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.base.spider.api.BIExecutorManager;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.timerecord.TableUpdateTimeSqlParser;
import com.solberix.utils.data.NullUtils;
import com.fr.engine.bi.config.scheduler.update.conf.TableUpdateTimeRecord;

import java.sql.Date;
import java.util.stream.Collectors;

public class SqlPreviewModel implements PreviewModel {

    private String sql;
    private String dbName;
    private String tableName;

    /**
     * Protected, so callers go through create or a subclass.
     */
    protected SqlPreviewModel(String tableName, String sql, String dbName) {
        this.sql = sql;
        this.dbName = dbName;
        this.tableName = tableName;
    }

    public static SqlPreviewModel create(String tableName, String sql, String dbName) {
        return new SqlPreviewModel(tableName, sql, dbName);
    }

    @Override
    public DataModel getDataModel() {
        // 调用接口做一次预览
        SqlInfo sqlInfo = getSqlEntryInfo();
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(sqlInfo.getType());
        // Field info is built with the conf provider from createUnsupported, whereas the entity
        // below gets a default-built context.
        EntityCreateContext build = new EntityCreateContextBuilder().
                setConfProvider(EntityCreatorConfProviderHelper.createUnsupported()).build();
        FieldInfo fieldInfo = driver.getFieldInfoCreator().create(sqlInfo, build);
        Entity entity = driver.getEntityCreator().createEntity(sqlInfo, fieldInfo, FieldUtils.createEntityAlias(sqlInfo.getId()), new EntityCreateContextBuilder().build());
        // Caps the preview at 200 rows and projects every entity field by its name and type.
        BaseCriteria baseCriteria = new BaseCriteriaBuilder().setEntity(entity).setLimit(BaseRestrictions.limit(200, 0))
                .setProjections(entity.getFields().stream().map(f -> BaseProjections.field(f.getName(), f.getType())).collect(Collectors.toList())).build();
        return BIExecutorManager.getExecutor().execute(baseCriteria);
    }

    private SqlInfo getSqlEntryInfo() {
        SqlInfo sqlInfo = new SqlInfo();
        // An unknown table name gives an empty id here and also in getActualSql, which looks the
        // id up again.
        sqlInfo.setId(transferName2Id());
        sqlInfo.setSql(getActualSql());
        sqlInfo.setDbName(dbName);
        return sqlInfo;
    }

    private String getActualSql() {
        String tableId = transferName2Id();
        // With no finish record for the table, the parser receives null.
        TableUpdateTimeRecord record = getNewTableUpdateTimeRecord(UpdateCoreService.timeRecord().getFinishRecord(tableId));
        return new TableUpdateTimeSqlParser().parseSql(sql, record);
    }

    private TableUpdateTimeRecord getNewTableUpdateTimeRecord(TableUpdateTimeRecord record) {
        TableUpdateTimeRecord newRecord = null;
        if (!NullUtils.isNull(record)) {
            // Keeps the record's table id and current update time, but puts the present moment, as
            // a java.sql.Date, in the third slot.
            newRecord = new TableUpdateTimeRecord(record.getTableId(), record.getCurrent_update_time(), new Date(System.currentTimeMillis()));
        }
        return newRecord;
    }

    private String transferName2Id() {
        return UpdateCoreService.bundle().common().getTableIdByName(tableName).orElse("");
    }


    @Override
    public Field[] getFields() {
        SqlInfo sqlInfo = getSqlEntryInfo();
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(sqlInfo.getType());
        EntityCreateContext build = new EntityCreateContextBuilder().
                setConfProvider(EntityCreatorConfProviderHelper.createUnsupported()).build();
        FieldInfo fieldInfo = driver.getFieldInfoCreator().create(sqlInfo, build);
        // Follows the same steps as the start of getDataModel, but no query is executed.
        return fieldInfo.getFields();
    }

    @Override
    public <T> T accept(PreviewVisitor<T> visitor) {
        // Dispatches to the SqlPreviewModel overload of visit.
        return visitor.visit(this);
    }

    /**
     * Returns the SQL as given, not the version rewritten by getActualSql.
     */
    public String getSql() {
        return sql;
    }


}
