/*
 * Exposes a Spark Dataset as a forward-only stream model. The constructor builds an iterator, a
 * limited one when a Limit is given, that pulls rows to the driver in row-ID order and turns
 * timestamp columns flagged as times into Time values. A caller calls next() to move to a row and
 * then reads it with the typed getters, which ignore the row argument and read the cached current
 * row. Row count and row comparison are unsupported. toRowIterator returns the same iterator, so
 * the model and that iterator share one position.
 */
package com.solberix.spider.common.struct.datamodel;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.cluster.spark.ContextManager;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.db.table.partition.RowIterator;
import com.fr.log.FineLoggerFactory;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.function.Function;

import org.apache.spark.sql.Column;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.functions;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.Metadata;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class SparkSqlStreamDSDataModel implements StreamDSDataModel {

    /**
     * A helper column added to number the rows and dropped before iteration, so it never appears
     * in the rows or the schema.
     */
    public static final String ROW_ID_FIELD = "a4eb951977074c3a8bbac453b3f250ae_row_id";
    private SparkSqlRowIterator iterator;
    private int columnSize;

    /**
     * Convert spark sql Dataset to a StreamDataModel
     *
     * @param dataFrame source data
     * @param limit     (optional) , null available
     */
    public SparkSqlStreamDSDataModel(Dataset<Row> dataFrame, Limit limit) {
        if (limit == null) {
            this.iterator = new SparkSqlRowIterator(dataFrame);
        } else {
            iterator = new LimitedSparkSqlRowIterator(dataFrame, limit.getLimit(), limit.getOffset());
        }
        // Taken from the source frame once and not updated afterwards.
        columnSize = dataFrame.schema().fields().length;
    }

    public StructType schema() {
        // The iterator's schema is the source frame's, without the helper row-ID column.
        return iterator.schema;
    }

    @Override
    public void close() {
        iterator.close();
    }

    @Override
    public boolean next() {
        // Must be called before any getter; until the first successful call the cached row is
        // null.
        return iterator.next();
    }

    @Override
    public int getColumnSize() {
        return columnSize;
    }

    @Override
    public int getRowSize() {
        // A stream does not know its length in advance, so the row count is refused.
        throw new DSUnsupportedException();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        throw new DSUnsupportedException();
    }

    @Override
    public boolean getBoolean(int row, int column) {
        // The row argument is ignored; every getter reads the row most recently reached by next.
        return iterator.getRow().getBoolean(column);
    }

    @Override
    public int getInt(int row, int column) {
        return iterator.getRow().getInt(column);
    }

    @Override
    public long getLong(int row, int column) {
        return iterator.getRow().getLong(column);
    }

    @Override
    public float getFloat(int row, int column) {
        return iterator.getRow().getFloat(column);
    }

    @Override
    public double getDouble(int row, int column) {
        return iterator.getRow().getDouble(column);
    }

    @Override
    public String getString(int row, int column) {
        return iterator.getRow().getString(column);
    }

    @Override
    public Date getDate(int row, int column) {
        return iterator.getRow().getDate(column);
    }

    @Override
    public Time getTime(int row, int column) {
        Timestamp timestamp = getTimestamp(row, column);
        // Derived from the timestamp's milliseconds; a null timestamp gives null.
        return timestamp == null ? null : new Time(timestamp.getTime());
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return iterator.getRow().getTimestamp(column);
    }

    @Override
    public Object getObject(int row, int column) {
        return iterator.getRow().getObject(column);
    }

    @Override
    public RowIterator toRowIterator() {
        return iterator;
    }

    private class SparkSqlRowIterator implements RowIterator {
        Iterator<Row> iterator;
        private com.solberix.spider.db.table.row.Row cachedRow;
        private int columnSize;
        private StructType schema;
        private Function<Object, Object>[] valueConverters;

        SparkSqlRowIterator(Dataset<Row> dataFrame) {
            // Sets the Spark task priority for the calling thread before the job for this frame is
            // built.
            ContextManager.INSTANCE.setPriorityForThread(TaskPriority.ExcelExport);
            // 按自增行号分区后再取本地迭代器，保持行的顺序
            Dataset<Row> dataFrameWithRowID = dataFrame.
                    withColumn(ROW_ID_FIELD, functions.monotonically_increasing_id());
            // The row IDs increase but are not consecutive. Range partitioning on them keeps lower
            // IDs in earlier partitions, with the partition count read from client config. The ID
            // column is dropped before toLocalIterator, which pulls one partition at a time to the
            // driver in partition order.
            iterator = dataFrameWithRowID.
                    repartitionByRange(
                            ClientConfig.INSTANCE.getInt(ClientPropertyKey.ETL_ITERATOR_REPARTITION_SIZE),
                            new Column[]{dataFrameWithRowID.apply(ROW_ID_FIELD)}).
                    drop(dataFrameWithRowID.apply(ROW_ID_FIELD)).toLocalIterator();
            // Read from the original frame, which has the same columns as the iterated frame once
            // the row ID is dropped.
            schema = dataFrame.schema();
            columnSize = schema.length();
            // Entries stay null unless set below, and a null entry means the value is passed
            // through unchanged.
            valueConverters = new Function[columnSize];
            for (int i = 0; i < columnSize; i++) {
                StructField structField = schema.apply(i);
                // Only timestamp columns are examined. With metadata "time" true, a converter is
                // installed; with false, values stay Timestamps; without the key, a warning is
                // logged and values stay Timestamps.
                if (DataTypes.TimestampType.equals(structField.dataType())) {
                    Metadata metadata = structField.metadata();
                    if (metadata.contains("time")) {
                        if (metadata.getBoolean("time")) {

                            // Keeps the timestamp's milliseconds but exposes the value as a
                            // java.sql.Time.
                            valueConverters[i] = (obj) -> {
                                return new Time(((Timestamp) obj).getTime());
                            };
                        }
                    } else {
                        FineLoggerFactory.getLogger().warn("Metadata 'time' is not found when type is timestamp in spark-sql.");
                    }
                }
            }
        }

        @Override
        public void open() {

        }

        @Override
        public boolean hasNext() {
            // Overridden by the limited subclass, and next() calls it, so the limit applies to
            // next() as well.
            return iterator.hasNext();
        }

        @Override
        public boolean next() {
            boolean result = hasNext();
            if (result) {
                Row row = iterator.next();
                // Each row is copied into a fresh array so converters can replace values; null
                // cells bypass the converter.
                Object[] values = new Object[row.size()];
                for (int i = 0; i < row.size(); i++) {
                    Object value = row.get(i);
                    if (value != null) {
                        Function<Object, Object> converter = valueConverters[i];
                        if (converter != null) {
                            value = converter.apply(value);
                        }
                    }
                    values[i] = value;
                }
                // Replaced only when a row was read, so after the end getRow keeps returning the
                // last row.
                cachedRow = com.solberix.spider.db.table.row.Row.Default.create(values);
            }
            return result;
        }

        @Override
        public com.solberix.spider.db.table.row.Row getRow() {
            return this.cachedRow;
        }

        @Override
        public void close() {

        }
    }


    /**
     * Applies offset and limit on the driver side: offset rows are discarded at construction and
     * then at most limit rows are returned. Example: offset 2 and limit 3 over 10 rows returns the
     * 3rd, 4th and 5th rows.
     */
    private class LimitedSparkSqlRowIterator extends SparkSqlRowIterator {
        private int limit;
        private int fetchedCount;

        private LimitedSparkSqlRowIterator(Dataset<Row> dataFrame, int limit, int offset) {
            super(dataFrame);
            this.limit = limit;
            // Discarded rows are read straight from the Spark iterator, skipping conversion; an
            // offset larger than the data leaves it empty.
            while (offset > 0 && iterator.hasNext()) {
                iterator.next();
                offset--;
            }
        }

        @Override
        public boolean hasNext() {
            // Once limit rows have been fetched this is false even if Spark still has rows; a
            // limit of 0 yields no rows.
            if (fetchedCount >= limit) {
                return false;
            }
            return iterator.hasNext();
        }

        @Override
        public boolean next() {
            // super.next() calls the overridden hasNext, so the cap is checked before each row is
            // read, and only successful reads are counted.
            boolean result = super.next();
            if (result) {
                fetchedCount++;
            }
            return result;
        }
    }
}
