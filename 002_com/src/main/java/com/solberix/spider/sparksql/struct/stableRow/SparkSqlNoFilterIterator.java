/*
 * Streams the rows of a column-readable table as Spark InternalRow objects, without filtering,
 * over an optional row range. The constructor picks a hasNext rule. Then init opens one column
 * reader per schema field, wraps them in a MarkedRowIterator and skips to the start row. Each next
 * advances that iterator and copies the current row's values into a new GenericInternalRow.
 */
package com.solberix.spider.sparksql.struct.stableRow;

import com.solberix.api.model.ColReadService;
import com.solberix.exception.DSIOException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.struct.columnstream.AbstractRowIterator;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.db.table.partition.MarkedRowIterator;
import com.solberix.spider.sparksql.row.utils.RowUtils;
import com.solberix.spider.sparksql.struct.abstraction.AbstractSparkSqlIterator;

import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;
import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.catalyst.expressions.GenericInternalRow;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class SparkSqlNoFilterIterator extends AbstractSparkSqlIterator<InternalRow> {

    private ColumnRandomReadable columnReadable;
    private StructType schema;
    private Supplier<Boolean> hasNextFunction;

    public SparkSqlNoFilterIterator(ColumnRandomReadable columnReadable, Long startRowInclusive, Long endRowExclusive, StructType schema) {
        this.columnReadable = columnReadable;
        this.schema = schema;
        // The lambdas read rowIterator only when hasNext is called, so it can be set later in
        // init. The open-ended case calls super.hasNext() because this.hasNext() would recurse.
        // With endRowExclusive 10, more rows are reported while getIndex() is below 9.
        this.hasNextFunction = endRowExclusive != null ? () -> rowIterator.getIndex() < endRowExclusive - 1 : () -> super.hasNext();
        init(startRowInclusive);
    }

    private void init(Long startRowInclusive) {
        StructField[] fields = schema.fields();
        ColReadService[] services = new ColReadService[fields.length];
        try {
            // Readers are opened in schema field order, so column i of each row lines up with
            // fields[i].
            for (int i = 0; i < fields.length; i++) {
                services[i] = columnReadable.getColumnRandomRead(fields[i].name());
            }
        } catch (Exception e) {
            // On any failure, the readers opened so far are closed; slots never reached are still
            // null and are skipped.
            for (ColReadService columnStream : services) {
                if (columnStream != null) {
                    IOUtils.closeQuietly(columnStream);
                }
            }
            throw new DSIOException("Failed to open iterator", EngineExceptionHandlerManager.INSTANCE.handle(e));
        }
        rowIterator = new MarkedRowIterator(columnReadable.getMark(), AbstractRowIterator.trans(services));
        // A null start means reading from row 0, and skip is called only for a nonzero start.
        if (startRowInclusive == null) {
            startRowInclusive = 0L;
        }
        if (startRowInclusive != 0) {
            rowIterator.skip(startRowInclusive);
        }
    }

    @Override
    public boolean hasNext() {
        return hasNextFunction.get();
    }

    @Override
    public InternalRow next() {
        rowIterator.next();
        return new GenericInternalRow(RowUtils.getInternalRowValue(rowIterator.getRow(), schema));
    }

}
