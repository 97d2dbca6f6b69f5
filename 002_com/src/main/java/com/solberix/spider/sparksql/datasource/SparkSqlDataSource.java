/*
 * Entry point for Spark's DataSource V2 API, creating readers and writers for solberix tables.
 * Writes are accepted only in Overwrite mode and go to SparkSqlTableDataSourceWriter together with
 * the schema and the raw options. Reads need a TableName option and are handed to
 * SparkSqlTableDataSourceReader. The Options enum names the option keys, looked up by their
 * constant names.
 */
package com.solberix.spider.sparksql.datasource;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.read.SparkSqlTableDataSourceReader;
import com.solberix.spider.sparksql.datasource.write.SparkSqlTableDataSourceWriter;

import java.util.Optional;

import org.apache.spark.sql.SaveMode;
import org.apache.spark.sql.sources.v2.DataSourceOptions;
import org.apache.spark.sql.sources.v2.ReadSupport;
import org.apache.spark.sql.sources.v2.WriteSupport;
import org.apache.spark.sql.sources.v2.reader.DataSourceReader;
import org.apache.spark.sql.sources.v2.writer.DataSourceWriter;
import org.apache.spark.sql.types.StructType;

/**
 * This class is to get the spark sql data source writer and reader
 *
 */
public class SparkSqlDataSource implements WriteSupport, ReadSupport {
    /**
     * Option keys. The constant name is the key string, and DBOption lowercases it for lookup.
     */
    public enum Options {
        TableName,
        DBName,
        DBPath,
        IsCache,
        NoIndex,
        NoMerge,
        NoLock,
        Atomic,
        PreviewPreLimit
    }

    @Override
    public Optional<DataSourceWriter> createWriter(String jobId,
                                                   StructType schema,
                                                   SaveMode mode,
                                                   DataSourceOptions options) {
        // Created empty. The writer gets the Spark options separately and is given no parameters
        // here.
        DBOption dbOption = new DBOption();
        if (mode == SaveMode.Overwrite) {
            return Optional.of(new SparkSqlTableDataSourceWriter(options, schema, dbOption));
        } else {
            // Append, ErrorIfExists and Ignore all end up here.
            throw new DSUnsupportedException(mode + " is not supported in spark sql write");
        }
    }

    @Override
    public DataSourceReader createReader(DataSourceOptions options) {
        // The TableName option is required. When it is absent, Optional.get throws
        // NoSuchElementException.
        String tableName = options.get(Options.TableName.name()).get();
        return new SparkSqlTableDataSourceReader(tableName);
    }
}
