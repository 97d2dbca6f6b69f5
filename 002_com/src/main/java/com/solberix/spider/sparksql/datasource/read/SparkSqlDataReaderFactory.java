/*
 * Describes one unit of read work: a section, a half-open row range, the schema, and one advised
 * host that Spark may use for locality. Each createPartitionReader call builds a fresh reader over
 * the same range, so a repeated call re-reads from startRowInclusive.
 */
package com.solberix.spider.sparksql.datasource.read;

import com.solberix.spider.db.section.ReadableSection;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.v2.reader.InputPartition;
import org.apache.spark.sql.sources.v2.reader.InputPartitionReader;
import org.apache.spark.sql.types.StructType;

public class SparkSqlDataReaderFactory implements InputPartition<InternalRow> {

    protected ReadableSection readableSection;
    private final StructType schema;
    private final String[] preferredLocations;
    protected long startRowInclusive;
    protected long endRowExclusive;

    SparkSqlDataReaderFactory(ReadableSection readableSection, String advisedLocation, StructType schema, long startRowInclusive, long endRowExclusive) {
        this.readableSection = readableSection;
        // Only one location is offered, and a null advisedLocation is stored in the array as is.
        this.preferredLocations = new String[]{advisedLocation};
        this.schema = schema;
        this.startRowInclusive = startRowInclusive;
        this.endRowExclusive = endRowExclusive;
    }

    @Override
    public String[] preferredLocations() {
        return preferredLocations;
    }

    @Override
    public InputPartitionReader<InternalRow> createPartitionReader() {
        return new SparkSqlDataReader(readableSection, schema, startRowInclusive, endRowExclusive);
    }

    public ReadableSection getReadableSection() {
        return readableSection;
    }

}
