/*
 * Filtered iterator bounded to a row range. It skips to the row before both starts, passing the
 * start row and the show row each minus one, and it stops once the index reaches endShowRow.
 */
package com.solberix.spider.sparksql.struct.internalRow;

public class RowFilterRangedIterator extends RowFilterIterator {
    private final long endRow;

    public RowFilterRangedIterator(String[] columnNames, FilterContext context, long startRowInclusive, long startShowRow, long endShowRow) {
        super(columnNames, context);
        this.endRow = endShowRow;
        this.rowIterator.skip(startRowInclusive - 1, startShowRow - 1);
    }

    @Override
    protected boolean childHasNext() {
        return rowIterator.hasNext() && rowIterator.getIndex() < endRow;
    }
}
