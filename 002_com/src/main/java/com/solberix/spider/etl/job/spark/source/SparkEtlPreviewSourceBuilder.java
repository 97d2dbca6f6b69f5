/*
 * Preview variant of the normal source builder that caps sources at previewPreLimit rows and marks
 * the returned builder with setPreview using that limit. Streams and tables run the thread at
 * RealTime priority instead of Background. A stream goes through the memory source wrapped in
 * PreviewRowStream rather than through the stream-table builder. For join caches only the loading
 * step is overridden, so the parent's lookup and column renaming still apply. The two-argument
 * dataset source is inherited unchanged and gets no preview marking.
 */
package com.solberix.spider.etl.job.spark.source;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.compute.join.struct.JoinCacheName;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.etl.common.PreviewRowStream;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.source.EtlEntitySourceAllHandler;
import com.solberix.spider.etl.job.spark.SparkEtlMemoryProcessBuilder;
import com.solberix.spider.etl.job.spark.SparkEtlTableProcessBuilder;
import com.solberix.spider.etl.utils.RowStreamUtils;
import com.solberix.spider.sparksql.DataFrameManager;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class SparkEtlPreviewSourceBuilder extends SparkEtlNormalSourceBuilder {
    /**
     * Row cap used for every loading call and setPreview call in this class.
     */
    private int previewPreLimit;

    public SparkEtlPreviewSourceBuilder(int previewPreLimit) {
        this.previewPreLimit = previewPreLimit;
    }

    @Override
    public EtlProcessBuilder streamSource(RowStream rowStream) {
        ContextManager.INSTANCE.setPriorityForThread(TaskPriority.RealTime);
        // Calling super runs the parent's unlimited conversion, so the cap comes from the
        // PreviewRowStream wrapper rather than from this class's memorySource override.
        return super.memorySource(new PreviewRowStream(rowStream, previewPreLimit)).setPreview(previewPreLimit);
    }

    @Override
    public EtlProcessBuilder entitySource(Entity entity) {
        // Nested builders created by the entity handler are preview builders with the same limit.
        EtlEntitySourceAllHandler etlEntitySourceHandler = new EtlEntitySourceAllHandler(entity, () -> new SparkEtlPreviewSourceBuilder(previewPreLimit));
        return etlEntitySourceHandler.handle();
    }


    @Override
    public EtlProcessBuilder joinCacheSource(DSJoinEntity dsJoinEntity) {
        EtlProcessBuilder builder = super.joinCacheSource(dsJoinEntity);
        // A null result from the parent, meaning no matching cache, is returned as is.
        if (builder != null) {
            builder = builder.setPreview(previewPreLimit);
        }
        return builder;
    }

    @Override
    public EtlProcessBuilder datasetSource(Dataset<Row> dataset) {
        // The parent's single-argument version is used, so index compression stays off.
        return super.datasetSource(dataset).setPreview(previewPreLimit);
    }


    @Override
    protected Dataset<Row> createDateFrameForJoinCache(JoinCacheName joinCacheName) {
        // Reached from the parent's joinCacheSource through overriding, so the cached relation is
        // loaded with the row cap.
        return DataFrameManager.loadDataFrameQueryRelationForPreview(joinCacheName.getCacheTableName(), joinCacheName.getCacheName(), previewPreLimit);
    }

    @Override
    public EtlProcessBuilder tableSource(TableLocation tableLocation) {
        ContextManager.INSTANCE.setPriorityForThread(TaskPriority.RealTime);
        String tableName = tableLocation.getTableName();
        // The row-index setting is not consulted here, so previewed tables always use the plain
        // table builder.
        return new SparkEtlTableProcessBuilder(DataFrameManager.loadDataFrameForPreview(tableName, previewPreLimit), tableName).setPreview(previewPreLimit);
    }

    @Override
    public EtlProcessBuilder memorySource(RowStream rowStream) {
        Dataset<Row> dataset = RowStreamUtils.rowStreamToDataFrameInMemory(rowStream, previewPreLimit);
        return new SparkEtlMemoryProcessBuilder(dataset).setPreview(previewPreLimit);
    }

    @Override
    public EtlProcessBuilder memorySource(DataModel dataModel,FieldsSchema fieldsSchema) {
        Dataset<Row> dataset = DataFrameManager.createDataframeFromDataModel(dataModel,fieldsSchema,previewPreLimit);
        return new SparkEtlMemoryProcessBuilder(dataset).setPreview(previewPreLimit);
    }
}
