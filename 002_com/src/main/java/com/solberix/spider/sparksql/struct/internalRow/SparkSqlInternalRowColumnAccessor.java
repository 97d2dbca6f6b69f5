/*
 * Adapts one column reader to Spark's InternalRow by choosing, once and based on the column's
 * Type, a writer lambda that copies the reader's current value into a row slot. TypeVisitorImpl's
 * visit methods each return a BiConsumer taking a slot index and a row. initCreateColumnUpdate
 * binds that BiConsumer to this accessor's fixed slot. Primitive columns turn into setNullAt when
 * NullUtils flags the value as null. Strings and temporal values are converted to Spark's internal
 * forms, and a null object becomes a null slot.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.spider.sparksql.struct.abstraction.AbstractColumnAccessor;
import com.solberix.spider.sparksql.struct.internalRow.column.ColReadServiceWrapper;
import com.solberix.spider.sparksql.struct.internalRow.column.WrappedReadService;
import com.solberix.utils.data.NullUtils;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.apache.spark.annotation.Experimental;
import org.apache.spark.annotation.InterfaceStability;
import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.catalyst.util.DateTimeUtils;
import org.apache.spark.unsafe.types.UTF8String;

@Experimental
@InterfaceStability.Unstable
public class SparkSqlInternalRowColumnAccessor extends AbstractColumnAccessor<InternalRow> implements Serializable {

    public SparkSqlInternalRowColumnAccessor(ColReadServiceWrapper serviceWrapper, int columnIndexInResultRow) {
        super(serviceWrapper, columnIndexInResultRow);
    }

    @Override
    protected Consumer<InternalRow> initCreateColumnUpdate() {
        // The type is looked up a single time here, so the per-row lambda never has to branch on
        // the column type.
        Type type = serviceWrapper.getCloReadService().getType();
        // serviceWrapper is passed as the WrappedReadService the visitor reads from. Every lambda
        // reads through that same wrapper object.
        BiConsumer<Integer, InternalRow> encapsuled = type.accept(new TypeVisitorImpl(this.serviceWrapper));
        // Captures columnIndexInResultRow, so callers supply only the row and cannot write this
        // column into a different slot.
        return resultRow -> {
            encapsuled.accept(columnIndexInResultRow, resultRow);
        };
    }


    /**
     * The visitor's result is a writer, not a value. Nothing is read until the returned BiConsumer
     * is invoked for a row.
     */
    public static class TypeVisitorImpl implements TypeVisitor<BiConsumer<Integer, InternalRow>> {
        private WrappedReadService wrapper;

        TypeVisitorImpl(WrappedReadService service) {
            this.wrapper = service;
        }


        @Override
        public BiConsumer<Integer, InternalRow> visitBool() {
            return (i, row) -> row.setBoolean(i, wrapper.getBool());
        }

        @Override
        public BiConsumer<Integer, InternalRow> visitInt() {
            return (i, row) -> {
                int value = wrapper.getInt();
                // A primitive int cannot be null, so NullUtils decides whether this value means
                // null; when it does, the slot is cleared rather than written.
                if (NullUtils.isNull(value)){
                    row.setNullAt(i);
                }else {
                    row.setInt(i, value);
                }
            };
        }

        @Override
        public BiConsumer<Integer, InternalRow> visitFloat() {
            return (i, row) -> {
                float value = wrapper.getFloat();
                if (NullUtils.isNull(value)){
                    row.setNullAt(i);
                }else {
                    row.setFloat(i, value);
                }
            };
        }

        @Override
        public BiConsumer<Integer, InternalRow> visitLong() {
            return (i, row) -> {
                long value = wrapper.getLong();
                if (NullUtils.isNull(value)){
                    row.setNullAt(i);
                }else {
                    row.setLong(i, value);
                }
            };
        }

        @Override
        public BiConsumer<Integer, InternalRow> visitDouble() {
            return (i, row) -> {
                double value = wrapper.getDouble();
                if (NullUtils.isNull(value)){
                    row.setNullAt(i);
                }else {
                    row.setDouble(i, value);
                }
            };
        }

        @Override
        public BiConsumer<Integer, InternalRow> visitString() {
            return (i, row) -> {
                String key = wrapper.getString();
                // Spark rows store strings as UTF8String, so a java String must be converted. A
                // null reference is stored directly as a null slot.
                if (key == null) {
                    row.update(i, null);
                } else {
                    UTF8String value = UTF8String.fromString(key);
                    row.update(i, value);
                }
            };
        }

        @Override
        public BiConsumer<Integer, InternalRow> visitDate() {
            return (i, row) -> {
                Date date = wrapper.getDate();
                if (date == null) {
                    row.update(i, null);
                } else {
                    // DateTimeUtils.fromJavaDate gives the days-since-epoch int that Spark uses
                    // for its date type.
                    row.update(i, DateTimeUtils.fromJavaDate(date));
                }
            };
        }

        @Override
        public BiConsumer<Integer, InternalRow> visitTimestamp() {
            return (i, row) -> {
                Timestamp timestamp = wrapper.getTimestamp();
                if (timestamp == null) {
                    row.update(i, null);
                } else {
                    // fromJavaTimestamp gives microseconds since the epoch, the form Spark uses
                    // for timestamps.
                    row.update(i, DateTimeUtils.fromJavaTimestamp(timestamp));
                }
            };
        }

        @Override
        public BiConsumer<Integer, InternalRow> visitTime() {
            return (i, row) -> {
                Time time = wrapper.getTime();
                if (time == null) {
                    row.update(i, null);
                } else {
                    // A Time is stored as a full timestamp built from its epoch milliseconds. For
                    // example, 1000 ms becomes 1,000,000 microseconds in the row.
                    Timestamp timestamp = new Timestamp(time.getTime());
                    row.update(i, DateTimeUtils.fromJavaTimestamp(timestamp));
                }
            };
        }
    }
}
