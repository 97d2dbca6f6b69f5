/*
 * Runs a fast ETL computation in memory and writes its result into a table. The whole run is
 * submitted as one async task. The result is first checked against a configured cell limit. Its
 * schema is derived with DataModelFieldsAnalyzer, falling back to the entity's fields, and
 * compared with those fields. The rows are then fully loaded under tableName. The returned
 * LoadResultInfo carries the column count, elapsed time and ETL flow text.
 */
package com.solberix.update.core.impl.base.impl.spider;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.exception.UpdateFastComputeOutOfLimitException;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.solberix.spider.client.LoadOptionsFactory;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.client.TableOperateFactory;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.sync.loading.LoadResultInfo;
import com.solberix.spider.db.table.sync.loading.RowIterator;
import com.solberix.spider.db.table.sync.loading.RowIteratorAdapter;
import com.solberix.spider.impl.etl.UnsafeFastETLExecutor;
import com.solberix.spider.unsafe.FastResourceUtils;
import com.solberix.update.core.impl.utils.EtlFlowUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class SpiderFastCalculator {
    private final Entity entity;
    private final List<ETLOperator> operators;
    private final String tableName;

    public SpiderFastCalculator(Entity entity, List<ETLOperator> operators, String tableName) {
        this.entity = entity;
        this.operators = operators;
        this.tableName = tableName;
    }

    /**
     * now is taken before the task is submitted, so writeTime covers waiting, computing and
     * loading, not only the write.
     */
    public Future<LoadResultInfo> invoke() {
        ETLContext etlContext = new ETLContext.Builder(operators).fastETL().build();
        long now = System.currentTimeMillis();
        // The second lambda receives the data model produced by UnsafeFastETLExecutor.execute;
        // loading and building the result both happen there.
        return FutureFactory.supplyAsync(() -> FastResourceUtils.executeAndUseWithResult(() -> new UnsafeFastETLExecutor(etlContext).execute(), (dataModel) -> {
            loadDataModel(entity, dataModel, tableName);
            LoadResultInfo loadResultInfo = new LoadResultInfo();
            loadResultInfo.setColumnCount(dataModel.getColumnSize());
            loadResultInfo.setWriteTime(System.currentTimeMillis() - now);
            loadResultInfo.setEtlFlow(EtlFlowUtils.getEtlFlow(operators));
            return loadResultInfo;
        }));
    }

    /**
     * The limit check runs first so an oversized result is rejected before any schema work or
     * table write.
     */
    private void loadDataModel(Entity entity, DataModel dataModel, String tableName) {
        TableLocation location = new TableLocation(tableName);
        checkDataLimit(dataModel);
        // Column names are taken from the entity's fields by index. If no schema can be derived
        // from the model, the entity's own fields are used.
        FieldsSchema fieldsSchema = DataModelFieldsAnalyzer.create(dataModel)
                .nameProvider(i -> entity.getFields().get(i).getName())
                .orElseGet(() -> new FieldsSchema(entity.getFields().toArray(new Field[0]))).analyze();
        // A mismatch is only logged; the load continues with the schema derived from the data
        // model.
        checkFieldsConsist(fieldsSchema.getColumnList(), (new FieldsSchema(entity.getFields().toArray(new Field[0]))).getColumnList(), location);
        // Row types come from the derived schema, not the entity, so they match the data actually
        // being read.
        Type[] types = fieldsSchema.getColumnTypes().toArray(new Type[0]);
        RowIterator srcIterator = new RowIteratorAdapter(new DirectDataModelRowIterator(dataModel, types));
        TableOperateFactory.create().load(srcIterator, location, fieldsSchema.toTableTypeInfo(), LoadOptionsFactory.fastFullLoad(new ArrayList<>(), false));
    }

    /**
     * Uses List.equals, so column order matters as well as each ColumnInfo's equality.
     */
    public void checkFieldsConsist(List<ColumnInfo> result, List<ColumnInfo> sourceEntityFields, TableLocation location) {
        if (!result.equals(sourceEntityFields)) {
            FineLoggerFactory.getLogger().warn("FastETL {} save found fields not consist !", location.getTableName());
            FineLoggerFactory.getLogger().warn("Result fields info {}", result.toString());
            FineLoggerFactory.getLogger().warn("SourceEntity fields info {}", sourceEntityFields.toString());
        }
    }


    /**
     * Rows times columns must not exceed the configured limit, with equality allowed. With a limit
     * of 1000000, 20000 rows by 50 columns passes, while 51 columns (1020000 cells) throws.
     */
    public void checkDataLimit(DataModel dataModel) {
        int rowSize = dataModel.getRowSize();
        int columnSize = dataModel.getColumnSize();
        int limitCells = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_UPDATE_FAST_COMPUTE_LIMIT_CELL);
        // The long cast keeps the product from overflowing int, e.g. 100000 rows by 50000 columns
        // is 5000000000.
        long cellSize = (long) rowSize * columnSize;
        if (cellSize > limitCells) {
            throw new UpdateFastComputeOutOfLimitException(61300421,
                    InterProviderFactory.getProvider().getLocText("BI-Spider-Fast_Compute_Out_Of_Cell_Exception", new String[]{String.valueOf(limitCells)}));
        }
    }
}
