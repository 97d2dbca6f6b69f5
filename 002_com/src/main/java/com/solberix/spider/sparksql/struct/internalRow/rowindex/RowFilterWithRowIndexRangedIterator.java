/*
 * Limits the row-index iterator to one partition's range. The constructor skips the child iterator
 * toward the start and presets curator to startRowInclusive, so the row indices continue from
 * there. childHasNext() stops as soon as the child's index reaches endShowRow.
 */
package com.solberix.spider.sparksql.struct.internalRow.rowindex;

import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.sparksql.struct.internalRow.FilterContext;

public class RowFilterWithRowIndexRangedIterator extends RowFilterWithRowIndexIterator {

    private final long endShowRow;

    public RowFilterWithRowIndexRangedIterator(ReadableSection readableSection, String[] columnNames, FilterContext context, long startRowInclusive, long startShowRow, long endShowRow) {
        super(readableSection, columnNames, context);
        this.endShowRow = endShowRow;
        rowIterator.skip(startRowInclusive - 1, startShowRow - 1);
        curator = startRowInclusive;

    }

    @Override
    protected boolean childHasNext() {
        return rowIterator.hasNext() && rowIterator.getIndex() < endShowRow;
    }

}
