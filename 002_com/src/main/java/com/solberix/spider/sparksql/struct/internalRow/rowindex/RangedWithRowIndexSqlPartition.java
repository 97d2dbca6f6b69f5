/*
 * A ranged partition whose iterator can also emit a generated row-index column. It is built either
 * from explicit bounds or from a RangePartitionSplit. createIterator wraps the schema, filters and
 * section in a FilterContext. It then hands the partition's start row and visible-row bounds to a
 * RowFilterWithRowIndexRangedIterator, which does the reading and range limiting.
 */
package com.solberix.spider.sparksql.struct.internalRow.rowindex;

import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.sparksql.relation.RangePartitionSplit;
import com.solberix.spider.sparksql.struct.internalRow.AbstractSparkSqlInternalRowIterator;
import com.solberix.spider.sparksql.struct.internalRow.FilterContext;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlPartition;

import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

public class RangedWithRowIndexSqlPartition extends RangedSqlPartition {


    public RangedWithRowIndexSqlPartition(int index, ReadableSection readableSection, long startRowInclusive, long startShowRow, long endShowRow) {
        super(index, readableSection, startRowInclusive, startShowRow, endShowRow);
    }

    /**
     * Copies the split's partition index, section and three row bounds in the order the main
     * constructor expects.
     */
    public RangedWithRowIndexSqlPartition(RangePartitionSplit rangePartitionSplit) {
        this(rangePartitionSplit.getPartitionIndex(), rangePartitionSplit.getReadableSection(), rangePartitionSplit.getStartRowInclusive(), rangePartitionSplit.getStartShowRow(), rangePartitionSplit.getEndShowRow());
    }


    @Override
    public AbstractSparkSqlInternalRowIterator createIterator(String[] columnNames, StructType schema, Filter[] filter) {
        FilterContext context = new FilterContext(schema, filter, readableSection);

        return new RowFilterWithRowIndexRangedIterator(readableSection, columnNames, context, startRowInclusive, startShowRow, endShowRow);
    }


}
