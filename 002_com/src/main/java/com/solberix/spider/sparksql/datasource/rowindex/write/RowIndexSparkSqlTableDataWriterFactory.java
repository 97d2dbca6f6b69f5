/*
 * Carries the table name, schema and job options to the executors and builds one
 * RowIndexSparkSqlSectionDataWriter per partition. taskId and epochId are ignored, so repeated
 * calls for one partition target the same section name.
 */
package com.solberix.spider.sparksql.datasource.rowindex.write;

import com.solberix.spider.sparksql.conf.DBOption;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.v2.writer.DataWriter;
import org.apache.spark.sql.sources.v2.writer.DataWriterFactory;
import org.apache.spark.sql.types.StructType;

public class RowIndexSparkSqlTableDataWriterFactory implements DataWriterFactory<InternalRow> {
    private final String tableName;
    private final StructType schema;
    private final DBOption dbOption;

    public RowIndexSparkSqlTableDataWriterFactory(String tableName, DBOption dbOption, StructType schema) {
        this.tableName = tableName;
        this.dbOption = dbOption;
        this.schema = schema;
    }

    @Override
    public DataWriter<InternalRow> createDataWriter(int partitionId, long taskId, long epochId) {
        // Each call opens a new section writer, whose constructor deletes existing files at that
        // partition's section path.
        return new RowIndexSparkSqlSectionDataWriter(tableName, partitionId, dbOption, schema);
    }


}
