/*
 * Adapts one row range of a readable section to Spark's partition reader contract. The constructor
 * builds a no-filter iterator over rows [start, end) with the given schema. next() advances that
 * iterator and caches the row, get() returns the cached row, and close() releases the iterator.
 * Spark must call next() before get(), since get() before any next() returns null.
 */
package com.solberix.spider.sparksql.datasource.read;

import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.sparksql.struct.abstraction.AbstractSparkSqlIterator;
import com.solberix.spider.sparksql.struct.stableRow.SparkSqlNoFilterIterator;

import java.io.IOException;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.v2.reader.InputPartitionReader;
import org.apache.spark.sql.types.StructType;

public class SparkSqlDataReader implements InputPartitionReader<InternalRow> {
    private AbstractSparkSqlIterator<InternalRow> rowIterator;
    private InternalRow currentRow;

    public SparkSqlDataReader(ReadableSection readableSection, StructType schema, long startRowInclusive, long endRowExclusive) {
        rowIterator = createIterator(readableSection, schema, startRowInclusive, endRowExclusive);
    }


    @Override
    public boolean next() throws IOException {
        // Once hasNext is false, currentRow still holds the last row returned, so callers must
        // stop when next() returns false.
        if (rowIterator.hasNext()) {
            currentRow = rowIterator.next();
            return true;
        }
        return false;
    }

    @Override
    public InternalRow get() {
        return currentRow;
    }

    @Override
    public void close() throws IOException {
        rowIterator.close();
    }

    private AbstractSparkSqlIterator<InternalRow> createIterator(ColumnRandomReadable section, StructType schema, long startRowInclusive, long endRowExclusive) {
        return new SparkSqlNoFilterIterator(section, startRowInclusive, endRowExclusive, schema);
    }
}
