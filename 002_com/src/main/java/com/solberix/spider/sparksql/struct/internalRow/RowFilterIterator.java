/*
 * Iterates a section's rows, keeps only those that every pushed-down filter accepts, and exposes
 * each kept row as a reused InternalRow. hasNext does the work: when moveNext is set, it advances
 * rowIterator until a row matches or childHasNext says stop, caches the answer and clears
 * moveNext, so repeated hasNext calls skip no rows. next copies the columns and sets moveNext
 * again. Subclasses narrow the range by overriding childHasNext.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.partition.MarkedRowIterator;
import com.solberix.spider.sparksql.struct.internalRow.column.ColReadServiceWrapper;

import java.util.List;
import java.util.NoSuchElementException;

import org.apache.spark.sql.catalyst.InternalRow;

import scala.collection.Seq;
import scala.collection.mutable.WrappedArray;

public class RowFilterIterator extends AbstractSparkSqlInternalRowIterator {
    private boolean hasNextResult = false;
    private boolean moveNext = true;

    private String[] columnNames;

    private SparkSqlInternalRowColumnAccessor[] columnAccessors;
    private InternalRow row;
    private List<SparkPushDownFilter> dsFilters;

    RowFilterIterator(String[] columnNames, FilterContext context) {
        this.columnNames = columnNames;
        this.context = context;
        init();
    }

    private void init() {
        dsFilters = FilterFactory.getFilter(context);
        ColReadServiceWrapper[] services = new ColReadServiceWrapper[columnNames.length];
        columnAccessors = new SparkSqlInternalRowColumnAccessor[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            String columnName = columnNames[i];
            ColReadService service = context.getReadableSection().getColumnRandomRead(columnName);
            // Registering each reader ties its lifetime to the context, which closes them all when
            // this iterator closes.
            context.register(service);
            services[i] = new ColReadServiceWrapper(service);
            columnAccessors[i] = new SparkSqlInternalRowColumnAccessor(services[i], i);
        }
        rowIterator = new MarkedRowIterator(context.getReadableSection().getMark(), services);
        row = InternalRow.fromSeq((Seq) new WrappedArray.ofRef(new Object[columnNames.length]));
    }

    private boolean match(int row) {
        // An empty filter list accepts every row.
        for (SparkPushDownFilter filter : dsFilters) {
            if (!filter.match(row)) {
                return false;
            }
        }
        return true;
    }

    public InternalRow next() {
        if (hasNext()) {
            // Copies from the readers' current position, which hasNext has just advanced to a
            // matching row.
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
        // Example: for hasNext, hasNext, next, the first call advances to one match, the second
        // returns the cached true, and next returns that same row.
        if (moveNext) {
            return doNext();
        } else {
            return hasNextResult;
        }
    }

    private boolean doNext() {
        while (childHasNext()) {
            rowIterator.next();
            // Filters receive the position among all rows, while the range checks in subclasses
            // use getIndex.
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
        for (SparkSqlInternalRowColumnAccessor columnAccessor : columnAccessors) {
            columnAccessor.writeToRow(row);
        }
    }
}
