/*
 * Chooses where an ETL pipeline reads from: a row stream, a cached join entity, a Spark Dataset, a
 * data model with a field schema, a table location or an entity. Each method returns the process
 * builder on which transforms are then chained.
 */
package com.solberix.spider.etl.job.common;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.model.DataModel;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.spider.etl.common.RowStream;

import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public interface EtlSourceBuilder {
    EtlProcessBuilder streamSource(RowStream rowStream);

    EtlProcessBuilder joinCacheSource(DSJoinEntity joinEntity);

    EtlProcessBuilder datasetSource(Dataset<Row> sourceDataset);

    EtlProcessBuilder datasetSource(Dataset<Row> sourceDataset, EtlExecuteContext etlExecuteContext);

    EtlProcessBuilder memorySource(RowStream sinkStream);

    EtlProcessBuilder memorySource(DataModel sourceDataModel, FieldsSchema fields);

    EtlProcessBuilder tableSource(TableLocation sourceLocation);

    EtlProcessBuilder entitySource(Entity entity);
}
