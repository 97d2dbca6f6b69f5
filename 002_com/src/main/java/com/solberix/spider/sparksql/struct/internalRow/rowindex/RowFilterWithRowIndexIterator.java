/*
 * Produces Spark InternalRows from one section, one for each row that passes every pushed-down
 * filter. A row can also carry a generated row-index column. init() opens a random-read service
 * for each requested column except the one whose name starts with the table name plus
 * "__row_index__", and drives them all through a MarkedRowIterator over the section's mark.
 * hasNext() advances the child until a row matches and caches the answer, so repeated calls do not
 * skip rows. next() fills the reused row and clears the cache. The counter curator, tagged with
 * the section number, becomes the row index.
 */
package com.solberix.spider.sparksql.struct.internalRow.rowindex;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.partition.MarkedRowIterator;
import com.solberix.spider.sparksql.struct.internalRow.AbstractSparkSqlInternalRowIterator;
import com.solberix.spider.sparksql.struct.internalRow.FilterContext;
import com.solberix.spider.sparksql.struct.internalRow.FilterFactory;
import com.solberix.spider.sparksql.struct.internalRow.SparkPushDownFilter;
import com.solberix.spider.sparksql.struct.internalRow.SparkSqlInternalRowColumnAccessor;
import com.solberix.spider.sparksql.struct.internalRow.column.ColReadServiceWrapper;

import java.util.List;
import java.util.NoSuchElementException;

import org.apache.spark.sql.catalyst.InternalRow;

import scala.collection.mutable.WrappedArray;

public class RowFilterWithRowIndexIterator extends AbstractSparkSqlInternalRowIterator {

    /**
     * Counts rows the filters have examined: match() bumps it for each rejected row, and
     * writeToRow() bumps it after each emitted one.
     */
    protected long curator;
    private boolean hasNextResult = false;
    /**
     * When true, the cached hasNextResult is stale and the child iterator must be advanced before
     * answering.
     */
    private boolean moveNext = true;
    private ReadableSection readableSection;
    private String[] columnNames;
    private SparkSqlInternalRowColumnAccessor[] columnAccessors;
    private InternalRow row;
    private List<SparkPushDownFilter> dsFilters;
    /**
     * Stays -1 when no row-index column was requested, so the check in writeToRow never fires.
     */
    private int rowIndexPos = -1;


    RowFilterWithRowIndexIterator(ReadableSection readableSection, String[] columnNames, FilterContext context) {
        this.readableSection = readableSection;
        this.columnNames = columnNames;
        this.context = context;
        init();
    }

    private void init() {
        dsFilters = FilterFactory.getFilter(context);
        ColReadServiceWrapper[] services = new ColReadServiceWrapper[columnNames.length];
        columnAccessors = new SparkSqlInternalRowColumnAccessor[columnNames.length];
        String indexFieldName = readableSection.getSatelliteMeta().getTableName() + "__row_index__";
        for (int i = 0; i < columnNames.length; i++) {
            if (columnNames[i].startsWith(indexFieldName)) {
                rowIndexPos = i;
                // The row-index column has no stored data, so it gets no service or accessor;
                // writeToRow computes its value instead.
                services[i] = null;
                columnAccessors[i] = null;
            } else {
                String columnName = columnNames[i];
                ColReadService service = readableSection.getColumnRandomRead(columnName);
                services[i] = new ColReadServiceWrapper(service);
                columnAccessors[i] = new SparkSqlInternalRowColumnAccessor(services[i], i);
            }
        }
        rowIterator = new MarkedRowIterator(readableSection.getMark(), services);
        // One row object is reused for every result, so a caller that keeps a row must copy it
        // before calling next() again.
        row = InternalRow.fromSeq(
                new WrappedArray.ofRef<>(new Object[columnNames.length]));

    }

    /**
     * A row passes only if every filter accepts it, and an empty filter list accepts all rows. A
     * rejected row still advances curator, so later indices count it.
     */
    private boolean match(int row) {
        for (SparkPushDownFilter filter : dsFilters) {
            if (!filter.match(row)) {
                curator++;
                return false;
            }
        }
        return true;
    }

    @Override
    public InternalRow next() {
        if (hasNext()) {
            writeToRow();
            moveNext = true;
            return row;
        } else {
            throw new NoSuchElementException();
        }
    }


    protected boolean childHasNext() {
        return rowIterator.hasNext();
    }

    @Override
    public boolean hasNext() {
        if (moveNext) {
            return doNext();
        }
        return hasNextResult;
    }

    private boolean doNext() {
        while (childHasNext()) {
            rowIterator.next();
            // Filters are given the row's position across the whole section, narrowed to int.
            if (match((int) rowIterator.getIndexOfAll())) {
                return innerSet();
            }

        }
        return afterSet();
    }

    private boolean afterSet() {
        hasNextResult = false;
        moveNext = false;
        return hasNextResult;
    }

    private boolean innerSet() {
        hasNextResult = true;
        moveNext = false;
        return hasNextResult;
    }


    private void writeToRow() {
        for (int i = 0; i < columnAccessors.length; i++) {
            if (i == rowIndexPos) {

                row.setLong(rowIndexPos, curatorWithSectionInfo(curator));
            } else {
                columnAccessors[i].writeToRow(row);
            }

        }
        curator++;
    }

    private long curatorWithSectionInfo(long curator) {
        //加入索引信息,从00到63
        //本算法要求最多支持的段位为2^16个段.所有的理论最高行数为2^48
        String secName = readableSection.getName();
        // The text after the first two characters of the section name must parse as a number, or
        // NumberFormatException is thrown. For example, "3" gives secIndex 2, so curator 10
        // becomes (2 << 48) | 10 = 562949953421322. A curator at or above 2^48 would overlap the
        // section bits.
        long secIndex = Long.parseLong(secName.substring(2)) - 1;
        return (secIndex << 48) | curator;

    }


}
