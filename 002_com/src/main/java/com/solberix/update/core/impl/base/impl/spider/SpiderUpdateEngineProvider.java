/*
 * Implements the update engine over a table storage engine. It fully loads source rows, appends
 * incremental rows, runs ETL and fast calculations, deletes rows through an engine procedure,
 * builds relations, and reads, counts or deletes tables in the cache database. Each load method
 * starts an asynchronous engine operation and chains a conversion with
 * FutureFactory.futureAndThen, so callers receive an EngineUpdateResult once the work finishes.
 * Load results go through transDefaultResult, which copies only the fields that do not hold the
 * unset marker. Tables are located by pairing the execute context's cache database name with the
 * table name, except in checkTableJoinTypeOne.
 */
package com.solberix.update.core.impl.base.impl.spider;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.datamodel.TypedRowIterator;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.impl.criterion.DeleteCriteria;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.client.LoadOptionsFactory;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.client.TableOperateFactory;
import com.solberix.spider.client.TableTypeInfo;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.sync.loading.LoadResultInfo;
import com.solberix.spider.db.table.sync.loading.RowIterator;
import com.solberix.spider.db.table.sync.loading.RowIteratorAdapter;
import com.solberix.spider.db.table.sync.loading.TableInfoUtil;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.procedure.Procedures;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineProvider;
import com.solberix.update.core.impl.utils.EtlFlowUtils;
import com.solberix.update.core.load.bean.DefaultEngineUpdateResult;
import com.solberix.update.core.load.spider.result.AnalysisUpdateResult;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class SpiderUpdateEngineProvider implements UpdateEngineProvider {

    // marks a count or time in the load result that is not set
    private static final long DEFAULT_NUMBER = -9223372036854775801L;

    @Override
    public Future<EngineUpdateResult> source(SourceEntity entity, String tableName) {
        // The cache database name paired with the table name is the same location that
        // increaseLoad, getTotalRowCount and deleteTable build, so they all address the table
        // written here.
        TableLocation tableLocation = new TableLocation(ExecuteContext.getCacheDBName(), tableName);
        // Adapts the entity's typed rows to the row iterator that the engine's load call consumes.
        RowIterator srcIterator = new RowIteratorAdapter(entity.getRowIterator());
        TableTypeInfo tableTypeInfo = TableInfoUtil.getTableTypeInfo(entity);
        // The load runs asynchronously with full-load options, and the lambda runs only after it
        // completes.
        return FutureFactory.futureAndThen(TableOperateFactory.create().loadAsync(srcIterator, tableLocation, tableTypeInfo,
                LoadOptionsFactory.fullLoad(null, false)), result -> {
            LoadResultInfo loadResultInfo = result;
            // Forcing the append count to the marker makes transDefaultResult leave it unset, so a
            // full load never reports an appended count, whatever the engine returned.
            loadResultInfo.setAppendCount(DEFAULT_NUMBER);
            return transDefaultResult(loadResultInfo);
        });
    }

    @Override
    public Future<EngineUpdateResult> etl(Entity entity, List<ETLOperator> operators, String tableName) {
        // Taken before the calculation starts, so write time covers the whole calculation: started
        // at 1000 ms and finished at 1450 ms gives 450.
        long now = System.currentTimeMillis();
        return FutureFactory.futureAndThen(new SpiderETLCalculator(entity, operators, tableName).invoke(), result -> {
            TableSavedInfo tableSavedInfo = result;
            // ETL results are built from the saved-table info rather than through
            // transDefaultResult, so the marker filtering does not apply here.
            AnalysisUpdateResult analysisUpdateResult = new AnalysisUpdateResult(tableSavedInfo);
            analysisUpdateResult.setWriteTime(System.currentTimeMillis() - now);
            // Read after the table is written; getColumnSize yields 0 instead of failing if the
            // table cannot be read.
            analysisUpdateResult.setColumnCount(getColumnSize(tableName));
            analysisUpdateResult.setEtlFlow(EtlFlowUtils.getEtlFlow(operators));
            return analysisUpdateResult;
        });
    }

    @Override
    public Future<EngineUpdateResult> fast(Entity entity, List<ETLOperator> operators, String tableName) {
        // Fast calculations produce a load result, so they go through the same marker filtering as
        // plain loads.
        return FutureFactory.futureAndThen(new SpiderFastCalculator(entity, operators, tableName).invoke(), this::transDefaultResult);
    }


    @Override
    public Future<EngineUpdateResult> increaseLoad(TypedRowIterator rowIterator, String tableName) {
        // Incoming rows are appended to the existing cache table, and only the result fields that
        // are set carry over.
        return FutureFactory.futureAndThen(TableOperateFactory.create().appendDataAsync(new RowIteratorAdapter(rowIterator),
                new TableLocation(ExecuteContext.getCacheDBName(), tableName)), this::transDefaultResult);
    }

    @Override
    public Future<Integer> decrementLoad(DeleteCriteria deleteCriteria) {
        // Runs asynchronously through FutureFactory without an explicit executor.
        return FutureFactory.supplyAsync(() -> {
            DataModel dataModel = Procedures.getEngineProcedure().process(deleteCriteria);
            // The procedure's answer is read as the integer in row 0, column 0 of the returned
            // data model.
            return dataModel.getInt(0, 0);
        });
    }

    @Override
    public Future<Runnable> partRelationLoad(JoinEntity joinEntity, Map<String, String> dummyMap,
                                             Set<String> modifyIfDummyTables) {
        // Both relation methods delegate to SpiderRelationCalculator: this one passes the given
        // dummy-modified tables and generates partly, while relationLoad passes an empty set and
        // generates fully.
        return new SpiderRelationCalculator(joinEntity, dummyMap, modifyIfDummyTables).generatePartly();
    }

    @Override
    public Future<Runnable> relationLoad(JoinEntity joinEntity, Map<String, String> dummyMap) {
        return new SpiderRelationCalculator(joinEntity, dummyMap, Collections.<String>emptySet()).generateFull();
    }

    @Override
    public long getTotalRowCount(String tableName) {
        TableLocation tableLocation = new TableLocation(ExecuteContext.getCacheDBName(), tableName);
        // Returns the engine's available row count for the cache table.
        return TableOperateFactory.create().countRow(tableLocation).getAvailableRowCount();
    }

    @Override
    public String getRootPath() {
        return TableOperateFactory.create().getRootPath();
    }

    @Override
    public void updateRootPath(String newPath) {
        TableOperateFactory.create().switchRootPath(newPath);
    }

    @Override
    public boolean checkTableJoinTypeOne(String tableName, List<String> fieldName) {
        // Unlike the other methods, the location is built from the table name alone, without the
        // cache database name.
        return TableOperateFactory.create().checkTableJoinTypeOne(new TableLocation(tableName), fieldName);
    }

    @Override
    public void deleteTable(String tableName) {
        TableLocation tableLocation = new TableLocation(ExecuteContext.getCacheDBName(), tableName);
        TableOperateFactory.create().deleteTable(tableLocation);
    }

    @Override
    public List<String> getColumnNames(String tableName) {
        // The table is read from the cache database, and names follow the order of its column
        // list.
        ReadableTable readableTable = ExecuteContext.getCacheDB().readTable(tableName);
        return readableTable.getTableInfo().getColumnList().stream().map(ColumnInfo::getName).collect(Collectors.toList());
    }

    @Override
    public Entity getEngineEntity(String tableName, String alias) {
        return new SpiderEntity(tableName, alias);
    }

    @Override
    public long getColumnSize(String tableName) {
        // Any exception, including one for an absent table, is logged at debug level and turned
        // into 0 rather than propagated.
        try {
            return getColumnNames(tableName).size();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("getColumnSize error, table is: {}", tableName);
            return 0;
        }
    }

    @Override
    public <T> Future<T> getStoppableFuture(Supplier<T> supplier, ExecutorService service) {
        // The supplier runs on the caller's executor service.
        return FutureFactory.supplyAsync(supplier::get, service);
    }

    /**
     * Builds a fresh DefaultEngineUpdateResult and copies each count, time and ETL flow that is
     * not the marker. For example, an append count equal to the marker and a write time of 120
     * yield a result with only the write time set to 120.
     */
    private EngineUpdateResult transDefaultResult(LoadResultInfo loadResultInfo) {
        DefaultEngineUpdateResult result = new DefaultEngineUpdateResult();
        if (!CompareUtils.isEqual(loadResultInfo.getAppendCount(), DEFAULT_NUMBER)) {
            result.setAppendCount(loadResultInfo.getAppendCount());
        }
        if (!CompareUtils.isEqual(loadResultInfo.getColumnCount(), DEFAULT_NUMBER)) {
            result.setColumnCount(loadResultInfo.getColumnCount());
        }
        if (!CompareUtils.isEqual(loadResultInfo.getDeleteCount(), DEFAULT_NUMBER)) {
            result.setDeleteCount(loadResultInfo.getDeleteCount());
        }
        // The ETL flow is a string, so an empty value, not the numeric marker, means unset.
        if (!CompareUtils.isEqual(loadResultInfo.getEtlFlow(), "")) {
            result.setEtlFlow(loadResultInfo.getEtlFlow());
        }
        if (!CompareUtils.isEqual(loadResultInfo.getJdbcTime(), DEFAULT_NUMBER)) {
            result.setJdbcTime(loadResultInfo.getJdbcTime());
        }
        if (!CompareUtils.isEqual(loadResultInfo.getOpenTime(), DEFAULT_NUMBER)) {
            result.setOpenTime(loadResultInfo.getOpenTime());
        }
        if (!CompareUtils.isEqual(loadResultInfo.getWriteTime(), DEFAULT_NUMBER)) {
            result.setWriteTime(loadResultInfo.getWriteTime());
        }
        return result;
    }

}
