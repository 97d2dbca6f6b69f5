/*
 * Spark partition covering a row range of one readable section. It asks LocationAdviser for a
 * preferred host for the section. It also creates an iterator that opens a FilterContext over the
 * section and returns only the matching rows in the range. The range is stored as three numbers
 * that are passed on to the ranged iterator.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.spider.db.location.LocationAdviser;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.sparksql.relation.RangePartitionSplit;

import java.util.Collections;
import java.util.List;

import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

public class RangedSqlPartition extends SqlPartition {
    protected ReadableSection readableSection;
    protected long startRowInclusive;
    protected long endShowRow;
    protected long startShowRow;

    public RangedSqlPartition(int index, ReadableSection readableSection, long startRowInclusive, long startShowRow, long endShowRow) {
        // Passes null as the second base-class argument; this class keeps its own section field
        // instead.
        super(index, null);
        this.readableSection = readableSection;
        this.startRowInclusive = startRowInclusive;
        this.startShowRow = startShowRow;
        this.endShowRow = endShowRow;
    }

    public RangedSqlPartition(RangePartitionSplit rangePartitionSplit) {
        this(rangePartitionSplit.getPartitionIndex(), rangePartitionSplit.getReadableSection(), rangePartitionSplit.getStartRowInclusive(), rangePartitionSplit.getStartShowRow(), rangePartitionSplit.getEndShowRow());
    }

    public ReadableSection getReadableSection() {
        return readableSection;
    }

    @Override
    public List<String> getPreferredLocations() {
        LocationAdviser locationAdviser = new LocationAdviser();
        return Collections.singletonList(locationAdviser.adviseLocation(readableSection));
    }

    /**
     * Public entry point used by the RDD. It delegates to the protected overload with this
     * partition's own section, so subclasses can swap in another section or iterator type.
     */
    public AbstractSparkSqlInternalRowIterator createIterator(String[] columnNames, StructType schema, Filter[] filters) {
        return createIterator(readableSection, columnNames, schema, filters);
    }

    protected RowFilterIterator createIterator(ColumnRandomReadable section, String[] columnNames, StructType schema, Filter[] filters) {
        FilterContext context = new FilterContext(schema, filters, section);
        return new RowFilterRangedIterator(columnNames, context, startRowInclusive, startShowRow, endShowRow);
    }
}
