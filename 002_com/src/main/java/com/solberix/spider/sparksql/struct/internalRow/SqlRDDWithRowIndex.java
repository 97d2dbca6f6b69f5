/*
 * Variant of SqlRDD whose partitions emit rows that can carry a generated row-index column, using
 * the same section selection as its parent.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.sparksql.conf.DBOption;

import org.apache.spark.Partition;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

public class SqlRDDWithRowIndex extends SqlRDD {
    public SqlRDDWithRowIndex(DBOption dbOption, String[] columnNames, Filter[] filters, StructType schema, SqlPartition[] partitions) {
        super(dbOption, columnNames, filters, schema, partitions);
    }

    /**
     * Filters and the "relation" option are ignored here. Marks are always read, because withMark
     * is passed as true.
     */
    @Override
    AbstractSparkSqlInternalRowIterator createSparkSqlRowIterator(ReadableSection readableSection, Partition split) {
        return new SqlRowWithRowIndexIterator(readableSection, columnNames, true);
    }
}
