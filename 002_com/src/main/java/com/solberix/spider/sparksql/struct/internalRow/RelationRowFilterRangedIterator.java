/*
 * Filtered iterator limited to a row range of a relation section: it skips ahead by startShowRow
 * and stops once the iterator index reaches endShowRow.
 */
package com.solberix.spider.sparksql.struct.internalRow;

public class RelationRowFilterRangedIterator extends RowFilterIterator {
    private final long endRow;

    public RelationRowFilterRangedIterator(String[] columnNames, FilterContext context, long startRowInclusive, long startShowRow, long endShowRow) {
        super(columnNames, context);
        this.endRow = endShowRow;
        this.rowIterator.skip(startShowRow);
    }

    protected boolean childHasNext() {
        return rowIterator.hasNext() && rowIterator.getIndex() < endRow;
    }
}
