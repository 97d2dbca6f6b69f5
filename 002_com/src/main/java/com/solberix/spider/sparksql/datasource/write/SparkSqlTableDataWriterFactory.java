/*
 * Built on the driver with the write name, options and schema, it gives each Spark partition a
 * SparkSqlSectionDataWriter. Since taskId and epochId are ignored, every attempt for one partition
 * writes the same section path, which that writer clears first.
 */
package com.solberix.spider.sparksql.datasource.write;

import com.solberix.spider.sparksql.conf.DBOption;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.v2.writer.DataWriter;
import org.apache.spark.sql.sources.v2.writer.DataWriterFactory;
import org.apache.spark.sql.types.StructType;

public class SparkSqlTableDataWriterFactory implements DataWriterFactory<InternalRow> {

    private final String tableName;
    private final DBOption dbOption;
    private final StructType schema;

    public SparkSqlTableDataWriterFactory(String tableName, DBOption dbOption, StructType schema) {
        this.tableName = tableName;
        this.dbOption = dbOption;
        this.schema = schema;
    }

    @Override
    public DataWriter<InternalRow> createDataWriter(int partitionId, long taskId, long epochId) {
        return new SparkSqlSectionDataWriter(tableName, partitionId, dbOption, schema);
    }
}
