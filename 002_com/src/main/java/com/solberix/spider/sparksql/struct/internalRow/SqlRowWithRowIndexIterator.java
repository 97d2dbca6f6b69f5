/*
 * Iterator that fills one reused InternalRow per step. Regular columns are written by per-column
 * accessors over random-read column services. An optional "__row_index__" column receives a
 * generated long id. MarkedRowIterator advances the shared services, optionally guided by the
 * section's mark stream, and the accessors then copy the current values into the row.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.partition.MarkedRowIterator;
import com.solberix.spider.sparksql.struct.internalRow.column.ColReadServiceWrapper;
import com.solberix.spider.zcube.column.seq.MarkReadService;

import org.apache.spark.sql.catalyst.InternalRow;

import scala.collection.Seq;
import scala.collection.mutable.WrappedArray;

public class SqlRowWithRowIndexIterator extends AbstractSparkSqlInternalRowIterator {
    private final ReadableSection readSection;
    private final String[] columnNames;
    private final boolean withMark;
    private SparkSqlInternalRowColumnAccessor[] columnStreamRowFillers;
    private InternalRow row;
    /**
     * Stays -1 when no "__row_index__" column is requested, so the check in next never matches.
     */
    private int rowIndexPos = -1;
    /**
     * Counts rows emitted from this section and becomes the low bits of the generated row index.
     */
    private long curator;

    SqlRowWithRowIndexIterator(ReadableSection readSection, String[] columnNames, boolean withMark) {
        this.readSection = readSection;
        this.columnNames = columnNames;
        this.withMark = withMark;
        init();
    }

    private void init() {
        curator = 0;
        ColReadServiceWrapper[] services = new ColReadServiceWrapper[columnNames.length];
        columnStreamRowFillers = new SparkSqlInternalRowColumnAccessor[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            if ("__row_index__".equals(columnNames[i])) {
                rowIndexPos = i;
                // The row-index slot has no reader; next() fills it from the counter instead, so
                // the null entries are never dereferenced.
                services[i] = null;
                columnStreamRowFillers[i] = null;
                continue;
            }
            ColReadService server = readSection.getColumnRandomRead(columnNames[i]);
            services[i] = new ColReadServiceWrapper(server);
            columnStreamRowFillers[i] = new SparkSqlInternalRowColumnAccessor(services[i], i);
        }
        MarkReadService markInputStream = null;
        if (withMark) {
            // When withMark is false, a null mark stream is handed to MarkedRowIterator.
            markInputStream = readSection.getMark();
        }
        rowIterator = new MarkedRowIterator(markInputStream, services);
        // A single row object is created and overwritten on every next call. A caller that keeps
        // rows must copy them.
        row = InternalRow.fromSeq((Seq) new WrappedArray.ofRef<>(new Object[columnNames.length]));
    }


    @Override
    public InternalRow next() {
        // Moves the underlying readers to the next row before any accessor copies values.
        rowIterator.next();
        for (int i = 0; i < columnNames.length; i++) {
            if (i == rowIndexPos) {
                row.setLong(i, curatorWithSectionInfo(curator));
                curator++;
            } else {
                columnStreamRowFillers[i].writeToRow(row);
            }
        }
        return row;
    }

    /**
     * Section index (from the section name, 1-based) in the high bits, row counter in the low 48 bits.
     */
    private long curatorWithSectionInfo(long curator) {
        String secName = this.readSection.getName();
        // Characters from position 2 of the section name are parsed as a number, minus one. A name
        // whose tail is not numeric throws NumberFormatException. For example, a tail of "3" with
        // curator 5 gives (2 << 48) | 5 = 562949953421317.
        long secIndex = Long.parseLong(secName.substring(2)) - 1;
        return (secIndex << 48) | curator;
    }

}
