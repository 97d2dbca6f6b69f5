/*
 * Produces every row of a section as a Spark InternalRow, with no filtering. Each named column
 * gets a reader and an accessor that copies its value into the row. The pseudo columns __order and
 * __partition get neither; next fills them with a running counter and the fixed partition number.
 * next advances the shared MarkedRowIterator and then writes each slot.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.partition.MarkedRowIterator;
import com.solberix.spider.sparksql.struct.internalRow.column.ColReadServiceWrapper;

import org.apache.spark.sql.catalyst.InternalRow;

import scala.collection.Seq;
import scala.collection.mutable.WrappedArray;

public class PartitionRowIterator extends AbstractSparkSqlInternalRowIterator {
    private final ReadableSection readSection;
    private final String[] columnNames;

    private final int partitionNum;

    private SparkSqlInternalRowColumnAccessor[] columnStreamRowFillers;

    private InternalRow row;

    private int orderPos = -1;
    private int partitionPos = -1;

    /**
     * Running row count for __order. It starts at 0 and is incremented after each use.
     */
    private int curator;

    PartitionRowIterator(ReadableSection readSection, String[] columnNames, int partitionNum) {
        this.readSection = readSection;
        this.columnNames = columnNames;
        this.partitionNum = partitionNum;
        init();
    }

    private void init() {
        curator = 0;
        ColReadServiceWrapper[] services = new ColReadServiceWrapper[columnNames.length];
        columnStreamRowFillers = new SparkSqlInternalRowColumnAccessor[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            switch (columnNames[i]) {
                case "__order":
                    orderPos = i;
                    services[i] = null;
                    columnStreamRowFillers[i] = null;
                    break;
                case "__partition":
                    partitionPos = i;
                    services[i] = null;
                    columnStreamRowFillers[i] = null;
                    break;
                default: {
                    ColReadService service = readSection.getColumnRandomRead(columnNames[i]);
                    services[i] = new ColReadServiceWrapper(service);
                    columnStreamRowFillers[i] = new SparkSqlInternalRowColumnAccessor(services[i], i);
                    break;
                }
            }
        }
        // The services array keeps null entries at the pseudo-column positions.
        rowIterator = new MarkedRowIterator(null, services);
        // One row object is reused for every next call, so a caller that keeps a row must copy it
        // before advancing.
        row = InternalRow.fromSeq((Seq) new WrappedArray.ofRef(new Object[columnNames.length]));
    }

    public InternalRow next() {
        rowIterator.next();
        for (int i = 0; i < columnNames.length; i++) {
            if (i == orderPos) {
                // Example: the third row returned gets __order 2.
                row.setInt(i, curator++);
            } else if (i == partitionPos) {
                row.setInt(i, partitionNum);
            } else {
                columnStreamRowFillers[i].writeToRow(row);
            }
        }
        return row;
    }
}
