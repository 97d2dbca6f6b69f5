/*
 * Builds Spark-backed ETL process builders from row streams, join caches, datasets, data models,
 * entities and stored tables. Each source method turns its input into a Spark Dataset, or wraps
 * the stream, and hands it to a table, stream, memory or row-index process builder. Stream and
 * table loading set the calling thread's Spark task priority to Background first. The
 * SPIDER_ROW_INDEX_STRATEGY client setting decides whether the two-argument dataset source and
 * eligible tables use the row-index builder; for tables it also gets a schema and index metadata
 * built from the loaded columns.
 */
package com.solberix.spider.etl.job.spark.source;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.common.helper.ConflictDicHelper;
import com.solberix.spider.compute.join.common.JoinCacheManager;
import com.solberix.spider.compute.join.relation.matcher.RelationMatcher;
import com.solberix.spider.compute.join.relation.matcher.RelationMatcherFactory;
import com.solberix.spider.compute.join.struct.JoinCacheName;
import com.solberix.spider.compute.join.util.EscapeUtil;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.job.common.AnalysisColumn;
import com.solberix.spider.etl.job.common.DefaultEtlExecuteContext;
import com.solberix.spider.etl.job.common.EtlExecuteContext;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSchema;
import com.solberix.spider.etl.job.common.EtlSchemaImpl;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.spider.etl.job.common.IndexMeta;
import com.solberix.spider.etl.job.common.IndexMetaImpl;
import com.solberix.spider.etl.job.common.source.EtlAnalysisColumn;
import com.solberix.spider.etl.job.common.source.EtlEntitySourceAllHandler;
import com.solberix.spider.etl.job.spark.SparkEtlMemoryProcessBuilder;
import com.solberix.spider.etl.job.spark.SparkEtlStreamTableProcessBuilder;
import com.solberix.spider.etl.job.spark.SparkEtlTableProcessBuilder;
import com.solberix.spider.etl.job.spark.SparkRowIndexEtlTableProcessBuilder;
import com.solberix.spider.etl.utils.RowStreamUtils;
import com.solberix.spider.sparksql.DataFrameManager;
import com.solberix.spider.sparksql.helper.SchemaHelper;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class SparkEtlNormalSourceBuilder implements EtlSourceBuilder {


    @Override
    public EtlProcessBuilder streamSource(RowStream rowStream) {
        // Background priority is set on the current thread before building; the preview subclass
        // sets RealTime here instead.
        ContextManager.INSTANCE.setPriorityForThread(TaskPriority.Background);
        return streamSourceWithTable(rowStream);
    }

    @Override
    public EtlProcessBuilder joinCacheSource(DSJoinEntity dsJoinEntity) {
        // A null entity, or no cache matching the analyzed relation name, returns null, so callers
        // must be ready to use another source.
        if (dsJoinEntity != null) {
            JoinCacheManager joinCacheManager = JoinCacheManager.INSTANCE;
            String requestedCacheName = joinCacheManager.analyzeRelationName(dsJoinEntity);
            // The matcher is built from the requested cache name and requires a full route match
            // when the cache manager checks for an existing relation cache.
            RelationMatcher matcher = RelationMatcherFactory.fullRouteMatcher(requestedCacheName);
            JoinCacheName joinCacheName = joinCacheManager.checkRelationCache(dsJoinEntity, matcher);
            if (joinCacheName != null) {
                Dataset<Row> dataFrame = createDateFrameForJoinCache(joinCacheName);
                // Columns are renamed before wrapping so the builder sees underscore-joined names
                // instead of dotted ones.
                dataFrame = applyDirectJoinFieldName(dataFrame);
                return new SparkEtlTableProcessBuilder(dataFrame, "joinCache");
            }
        }
        return null;
    }

    @Override
    public EtlProcessBuilder datasetSource(Dataset<Row> dataset) {
        EtlExecuteContext etlExecuteContext = new DefaultEtlExecuteContext();
        // This variant always turns index compression off and labels the source "dataSet".
        etlExecuteContext.setSupportIndexCompress(false);
        return new SparkEtlTableProcessBuilder(dataset, "dataSet", etlExecuteContext);
    }

    @Override
    public EtlProcessBuilder datasetSource(Dataset<Row> dataset, EtlExecuteContext etlExecuteContext) {
        // The caller's context is passed on unchanged; only the builder class depends on the
        // setting.
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY)) {
            return new SparkRowIndexEtlTableProcessBuilder(dataset, "dataset", etlExecuteContext);
        }
        return new SparkEtlTableProcessBuilder(dataset, "dataset", etlExecuteContext);
    }

    /**
     * Protected so a subclass can change how the cached relation is loaded while the lookup and
     * renaming in joinCacheSource stay shared.
     */
    protected Dataset<Row> createDateFrameForJoinCache(JoinCacheName joinCacheName) {
        return DataFrameManager.loadDataFrameQueryRelationMemoryOptimized(joinCacheName.getCacheTableName(), joinCacheName.getCacheName());
    }

    // Renames "table.field" columns to "table_field" (first dot only).
    private Dataset<Row> applyDirectJoinFieldName(Dataset<Row> dataFrame) {
        String[] oriFields = dataFrame.columns();
        Column[] newFields = Arrays.stream(oriFields).map(f -> {
            // Only the first dot is replaced, so "orders.id.x" becomes "orders_id.x".
            String newFieldName = f.replaceFirst("\\.", "_");
            String escapedName = EscapeUtil.getEscapeName(f);
            // The lookup uses the escaped form of the original name, since Spark reads an
            // unescaped dot in col() as a nested field path.
            Column column = dataFrame.col(escapedName);
            return column.as(newFieldName);
        }).toArray(Column[]::new);
        return dataFrame.select(newFields);
    }


    @Override
    public EtlProcessBuilder memorySource(RowStream rowStream) {
        // The whole stream is converted with no row limit, unlike the preview override, which
        // passes its limit.
        Dataset<Row> dataset = RowStreamUtils.rowStreamToDataFrameInMemory(rowStream);
        return new SparkEtlMemoryProcessBuilder(dataset);
    }

    @Override
    public EtlProcessBuilder memorySource(DataModel dataModel,FieldsSchema fieldsSchema) {
        Dataset<Row> dataset = DataFrameManager.createDataframeFromDataModel(dataModel,fieldsSchema);
        return new SparkEtlMemoryProcessBuilder(dataset);
    }

    private EtlProcessBuilder streamSourceWithTable(RowStream rowStream) {
        return new SparkEtlStreamTableProcessBuilder(rowStream);
    }


    @Override
    public EtlProcessBuilder entitySource(Entity entity) {
        // The handler gets a factory for fresh normal builders, so any builder it creates is of
        // the normal kind; the preview subclass supplies its own factory.
        EtlEntitySourceAllHandler etlEntitySourceHandler = new EtlEntitySourceAllHandler(entity, SparkEtlNormalSourceBuilder::new);
        return etlEntitySourceHandler.handle();
    }

    @Override
    public EtlProcessBuilder tableSource(TableLocation tableLocation) {
        ContextManager.INSTANCE.setPriorityForThread(TaskPriority.Background);
        String tableName = tableLocation.getTableName();
        // Without the setting, or when the table does not qualify, both fallbacks load the same
        // memory-optimized frame with the plain table builder.
        if(ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY)){
            DB db = ExecuteContext.getDB(tableLocation.getDBName());
            if(supportRowIndexOptimize(db,tableName)){
                // For table "sales" the prefix is "sales__row_index__"; the first column found
                // that starts with it is treated as the row index column.
                String rowIndexColumnPrefix = tableName + "__row_index__";
                Dataset<Row> dataset = DataFrameManager.loadDataFrameMemoryOptimizedWithRowIndex(tableName);
                IndexMeta indexMeta = new IndexMetaImpl();
                EtlSchema etlSchema = new EtlSchemaImpl();
                StructType structType = dataset.schema();
                // The row index column is the one carrying the table's row index prefix; all others are detail columns.
                String rowIndexColumnName = Arrays.stream(structType.fields()).filter(structField -> structField.name().startsWith(rowIndexColumnPrefix)).findAny().orElse(new StructField()).name();
                for (StructField field : structType.fields()) {
                    // The row index column is excluded; every other column is added to the schema
                    // with its own name as alias and registered in the index metadata as a detail
                    // of the row index column.
                    if(!CompareUtils.isEqual(field.name(),rowIndexColumnName)){
                        Type dataType = SchemaHelper.convertType(field);
                        AnalysisColumn analysisColumn = new EtlAnalysisColumn(field.name(),field.name(),dataType,false);
                        indexMeta.addDetailColumn(rowIndexColumnName,field.name());
                        etlSchema.addColumn(analysisColumn);
                    }
                }
                EtlExecuteContext etlExecuteContext = new DefaultEtlExecuteContext();
                etlExecuteContext.setEtlSchema(etlSchema);
                // Index compression is enabled here, unlike the single-argument datasetSource,
                // which turns it off.
                etlExecuteContext.setSupportIndexCompress(true);
                etlExecuteContext.setIndexMeta(indexMeta);
                return new SparkRowIndexEtlTableProcessBuilder(dataset, tableName,etlExecuteContext);
            }
            return new SparkEtlTableProcessBuilder(DataFrameManager.loadDataFrameMemoryOptimized(tableName), tableName);
        }
        return new SparkEtlTableProcessBuilder(DataFrameManager.loadDataFrameMemoryOptimized(tableName), tableName);
    }

    /**
     * A table qualifies when it is already a row-index table, has a conflict dictionary, or its
     * super-section list has exactly one entry; short-circuiting skips later checks once one
     * holds.
     */
    private boolean supportRowIndexOptimize(DB db,String tableName) {
        ReadableTable readableTable = db.readTable(tableName);
        return readableTable.isRowIndexTable() ||
                ConflictDicHelper.hasConflictDic(db, tableName) ||
                readableTable.getAllReadableSectionListOfSuper().size()==1;
    }
}
