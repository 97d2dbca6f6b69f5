/*
 * Spark data source entry point for row-index tables. Writes are accepted only in Overwrite mode
 * and go to a RowIndexSparkSqlTableDataSourceWriter built from the options, the schema and a new
 * DBOption. Reads build a SparkSqlTableDataSourceReader for the table named in the options. Any
 * other save mode throws DSUnsupportedException.
 */
package com.solberix.spider.sparksql.datasource.rowindex;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.datasource.read.SparkSqlTableDataSourceReader;
import com.solberix.spider.sparksql.datasource.rowindex.write.RowIndexSparkSqlTableDataSourceWriter;

import java.util.Optional;

import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.sources.v2.DataSourceOptions;
import org.apache.spark.sql.sources.v2.ReadSupport;
import org.apache.spark.sql.sources.v2.WriteSupport;
import org.apache.spark.sql.sources.v2.reader.DataSourceReader;
import org.apache.spark.sql.sources.v2.writer.DataSourceWriter;
import org.apache.spark.sql.types.StructType;

public class RowIndexSparkSqlDataSource implements WriteSupport, ReadSupport {


    @Override
    public Optional<DataSourceWriter> createWriter(String jobId, StructType schema, SaveMode mode, DataSourceOptions options) {
        DBOption dbOption = new DBOption();
        if (mode == SaveMode.Overwrite) {
            return Optional.of(new RowIndexSparkSqlTableDataSourceWriter(options, schema, dbOption));
        }
        throw new DSUnsupportedException(mode + " is not supported in spark sql write");
    }

    @Override
    public DataSourceReader createReader(DataSourceOptions options) {
        // The table name is read with the key from SparkSqlDataSource.Options, not this class's
        // enum. If the option is missing, Optional.get throws.
        String tableName = options.get(SparkSqlDataSource.Options.TableName.name()).get();
        return new SparkSqlTableDataSourceReader(tableName);
    }

    public enum Options {
        TableName,
        IsCache,
        NoIndex,
        NoMerge,
        NoLock,
        PreviewPreLimit,
    }
}
