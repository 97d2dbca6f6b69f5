/*
 * Spark RDD with a single partition that turns a column's dictionary index stream into rows of
 * (dictionary index, row number). compute merges the ClientConfig properties captured at
 * construction, asks the partition for its stream and wraps the stream in BuildValueIterator.
 * BuildValueIterator reads one value per row and closes the stream once all rows are used up.
 */
package com.solberix.spider.index.build.set;

import com.solberix.config.ClientConfig;
import com.solberix.spider.cluster.spark.BasePartition;
import com.solberix.spider.cluster.spark.BaseRDD;
import com.solberix.spider.index.build.TaskResult;
import com.solberix.spider.index.exception.BuildBitmapException;
import com.solberix.spider.zcube.column.dic.index.DicIndexStream;
import com.google.common.io.Closer;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.spark.Partition;
import org.apache.spark.TaskContext;
import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.catalyst.expressions.GenericInternalRow;

import scala.collection.AbstractIterator;
import scala.collection.Iterator;

public class DataSetBitRDD extends BaseRDD<InternalRow> {
    private BitmapPartition[] partitions = new BitmapPartition[1];
    /**
     * Captured when the RDD is created, so the values travel with the RDD and are merged into
     * ClientConfig in compute.
     */
    private ConcurrentHashMap<String, String> properties =
            ClientConfig.INSTANCE.getPROPERTIES();

    public DataSetBitRDD(BitmapPartition partition) {
        super(TaskResult.class);
        partitions[0] = partition;
    }

    @Override
    public Iterator<InternalRow> compute(Partition partition, TaskContext taskContext) {
        ClientConfig.INSTANCE.merge(properties);
        // The cast holds because getPartitions only returns the BitmapPartition passed to the
        // constructor.
        BitmapPartition dataSetPartition = (BitmapPartition) partition;
        return new BuildValueIterator(dataSetPartition.getColRead());
    }

    @Override
    public BasePartition[] getPartitions() {
        return partitions;
    }


    class BuildValueIterator extends AbstractIterator<InternalRow> {
        private DicIndexStream colRead;
        /**
         * Number of the next row to emit, which also equals the count of values read so far.
         */
        private int i = 0;
        private int rowCount;
        private Closer closer = Closer.create();

        public BuildValueIterator(DicIndexStream colRead) {
            this.colRead = closer.register(colRead);
            // The row count from the stream's meta bounds the iteration.
            rowCount = colRead.getMeta().getRowSize();
        }

        @Override
        public InternalRow next() {
            InternalRow internalRow = new GenericInternalRow(2);
            try {
                // Column 0 gets the next stream value and column 1 the row number; for example,
                // the third call yields (value, 2).
                internalRow.setInt(0, colRead.read());
            } catch (IOException e) {
                throw new BuildBitmapException(e);
            }
            internalRow.setInt(1, i);
            i++;
            return internalRow;
        }

        @Override
        public boolean hasNext() {
            // The stream is closed when i reaches rowCount, so closing depends on the consumer
            // calling hasNext until it returns false.
            boolean r = i < rowCount;
            if (!r) {
                try {
                    closer.close();
                } catch (IOException e) {
                    throw new BuildBitmapException("", e);

                }
            }
            return r;
        }
    }


}
