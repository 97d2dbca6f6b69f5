/*
 * Runs an incremental update for one table by applying optional delete SQL and then optional
 * append SQL to the table location. Before any data is touched, load checks that the table config
 * is still in sync and rejects unsupported sources, server links and the case where both
 * generators are null. Deletion goes through SpiderDeleteHelper and appending through a
 * SpiderIncreaseLoadHelper iterator fed to the update engine. The two phase results are merged
 * into one DefaultEngineUpdateResult, which is reported to the schedule manager. Start, success
 * and failure are written to the table load log.
 */
package com.solberix.update.core.load.spider.load;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.datamodel.circle.AbstractCircleEntity;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.impl.datamodel.AbstractDataRowIterator;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.config.ClientConfigManager;
import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.spider.db.table.sync.common.util.TableLoadLogUtil;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.exception.ConfigModifiedException;
import com.solberix.update.core.impl.exception.IncreaseLoadException;
import com.solberix.update.core.impl.utils.UpdateServiceUtils;
import com.solberix.update.core.load.bean.DefaultEngineUpdateResult;
import com.solberix.update.core.load.load.IncreaseLoad;
import com.solberix.update.core.load.propety.IncreaseLoadProperty;
import com.solberix.update.core.load.spider.load.increase.IncreaseType;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.impl.schedule.meta.RowIteratorGenerator;
import com.solberix.utils.CollectionUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

public class SpiderIncreaseLoad extends IncreaseLoad {

    /**
     * 每次执行删除时单次删除的数据大小
     */
    public static final long maxDeletionByteCount = ClientConfigManager.deletionCriteriaSizePerExecutrion();
    /**
     * Generators for the append and delete SQL, taken from the property's increase info. Either
     * may be null, in which case load skips that phase, but load throws when both are null.
     */
    public RowIteratorGenerator partAdd;
    public RowIteratorGenerator partDelete;

    public SpiderIncreaseLoad(IncreaseLoadProperty property) {
        super(property);
        partAdd = property.getIncreaseInfo().getAdd();
        partDelete = property.getIncreaseInfo().getDelete();
    }

    @Override
    public void load() throws Exception {
        FineLoggerFactory.getLogger().info("Increase Load:{}", transferName);
        TableLoadLogUtil.printStartLoadLog(dbName, entityAlias, packageName, transferName, LoadStatus.BEGINE, 0);
        long start = System.currentTimeMillis();
        // The checks run in this order: config in sync, source type, server link, then at least
        // one SQL present. Each failure throws before deleteData or appendData runs, so a rejected
        // table gets no data changes from this load.
        if (!UpdateServiceUtils.isTableConfigSync(taskInfoBO.tableId())) {
            throw new ConfigModifiedException();
        }
        SourceEntity source = taskInfoBO.sourceEntity(null);
        if (filterSpecialETLTable(source)) {
            throw new IncreaseLoadException(InterProviderFactory.getProvider().getLocText("BI-Spider_IncreaseLoad-Not-Support_Exception"));
        }
        //Server 联接不支持增量更新
        boolean isServerLink = DataSourceDriverFactory.getInstance().getDriver(taskInfoBO.entryInfo()).getAdapter().getBusinessTableType(taskInfoBO.entryInfo()) == 5;
        if (isServerLink) {
            throw new IncreaseLoadException(InterProviderFactory.getProvider().getLocText("BI-Spider_IncreaseLoad_Server_Not_Support"));
        }

        if (partDelete == null && partAdd == null) {
            throw new IncreaseLoadException(InterProviderFactory.getProvider().getLocText("BI-Spider_IncreaseLoad_SQL_Is_Empty"));
        }
        DefaultEngineUpdateResult result = new DefaultEngineUpdateResult();

        long now = System.currentTimeMillis();
        // Delete runs before append, so rows appended in this run can never be removed by this
        // run's delete SQL.
        if (partDelete != null) {
            EngineUpdateResult deleteResult = deleteData(tableLocation);
            result.setDeleteCount(deleteResult.getDeleteCount());
        }
        // Only the append phase supplies the open time, JDBC time and append count, so a
        // delete-only run leaves them unset on the result.
        if (partAdd != null) {
            EngineUpdateResult appendResult = appendData(tableLocation);
            result.setOpenTime(appendResult.getOpenTime());
            result.setJdbcTime(appendResult.getJdbcTime());
            result.setAppendCount(appendResult.getAppendCount());
        }

        // Write time covers both phases from just before the delete. The SUCCESS log's elapsed
        // time is measured from start, so it also includes the checks.
        result.setWriteTime(System.currentTimeMillis() - now);
        result.setColumnCount(UpdateEngineFactory.INSTANCE.provider().getColumnSize(tableLocation.getTableName()));
        // The single task is wrapped in a one-element list for the schedule manager.
        UpdateScheduleManager.INSTANCE.updateSubTaskLoadResult(CollectionUtils.list(taskInfoBO), result);
        TableLoadLogUtil.printStartLoadLog(dbName, entityAlias, packageName, transferName, LoadStatus.SUCCESS, System.currentTimeMillis() - start);
    }

    @Override
    public void rollback(Throwable throwable) {
        // The parent's rollback runs first, then the FAIL status is logged with zero elapsed time.
        super.rollback(throwable);
        TableLoadLogUtil.printStartLoadLog(dbName, tableLocation.getTableName(), packageName, transferName, LoadStatus.FAIL, 0);
    }

    /**
     * 判断数据源是否为不支持增量更新的表（循环表或含行列转换的分析表）
     *
     * @param source
     * @return
     */
    public static boolean filterSpecialETLTable(SourceEntity source) {
        // Circle sources are always rejected, while analysis sources are rejected only when some
        // ETL operator is named columnRowTrans. Any other type yields false, and so does a null
        // source, since instanceof is false for null.
        if (source instanceof AbstractCircleEntity) {
            return true;
        } else if (source instanceof AbstractAnalysisEntity) {
            boolean isSpecialETLTable = ((AbstractAnalysisEntity) source).getEtlOperators().stream()
                    .anyMatch(etlOperator -> etlOperator.getName().equals("columnRowTrans"));
            if (isSpecialETLTable) {
                return true;
            }
        }
        return false;
    }

    private EngineUpdateResult appendData(TableLocation tableLocation) throws Exception {
        FineLoggerFactory.getLogger().info("===> Append start, db: {},  package:{},alias:{}, table: {}", tableLocation.getDBName(), packageName, transferName, tableLocation.getTableName());
        // APPEND mode makes the helper require every analysis field to appear among the SQL
        // columns. Calling get() on the engine's increaseLoad return value yields the append
        // result before the end is logged.
        AbstractDataRowIterator rowIterator = new SpiderIncreaseLoadHelper(partAdd).getRowIterator(IncreaseType.APPEND);
        EngineUpdateResult result = UpdateEngineFactory.INSTANCE.provider().increaseLoad(rowIterator, tableLocation.getTableName()).get();
        FineLoggerFactory.getLogger().info("===> Append end, db: {},  package:{},alisa:{} ,table: {}", tableLocation.getDBName(), packageName, transferName, tableLocation.getTableName());
        return result;
    }

    private EngineUpdateResult deleteData(TableLocation tableLocation) throws Exception {
        FineLoggerFactory.getLogger().info("===> Delete start, db: {},  package:{},alias:{}, table: {}", tableLocation.getDBName(), packageName, transferName, tableLocation.getTableName());
        // The helper performs the delete and returns the delete count, which is the only value set
        // on the returned result.
        long deleteCounts = new SpiderDeleteHelper(partDelete, tableLocation.getTableName()).invoke();
        FineLoggerFactory.getLogger().info("===> Delete end, db: {},  package:{},alisa:{} ,table: {}", tableLocation.getDBName(), packageName, transferName, tableLocation.getTableName());
        DefaultEngineUpdateResult result = new DefaultEngineUpdateResult();
        result.setDeleteCount(deleteCounts);
        return result;
    }

}
