/*
 * Converts rows between Spark and the local row type. Two getValues overloads turn Spark Row and
 * InternalRow values into Java objects, getInternalRowValue turns a local row into Spark's
 * internal form, and the FieldsSchema overload reads a local row by local column types. Timestamp
 * fields whose metadata has boolean key time set to true carry time-of-day values and map to
 * java.sql.Time, so every direction checks that flag through isTime. Unsupported types throw
 * DSUnsupportedException.
 */
package com.solberix.spider.sparksql.row.utils;

import com.solberix.constant.Type;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.apache.spark.sql.Row;
import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.catalyst.util.DateTimeUtils;
import org.apache.spark.sql.types.BooleanType;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DateType;
import org.apache.spark.sql.types.DoubleType;
import org.apache.spark.sql.types.FloatType;
import org.apache.spark.sql.types.IntegerType;
import org.apache.spark.sql.types.LongType;
import org.apache.spark.sql.types.StringType;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;
import org.apache.spark.sql.types.TimestampType;
import org.apache.spark.unsafe.types.UTF8String;

public class RowUtils {
    public static Object[] getValues(Row row) {
        // A null or empty row gives null rather than an empty array.
        if (row == null || row.size() <= 0) {
            return null;
        }
        Object[] values = new Object[row.size()];
        StructType structType = row.schema();
        // The index advances with the schema fields, so schema order must match row positions;
        // every path, including the null branch, increments it once.
        int i = 0;
        for (StructField structField : structType.fields()) {
            // Null is checked first so the primitive getters below never run on an empty slot.
            if (row.get(i) == null) {
                values[i] = null;
                i++;
                continue;
            }
            DataType dataType = structField.dataType();
            if (dataType instanceof BooleanType) {
                values[i] = row.getBoolean(i);
            } else if (dataType instanceof IntegerType) {
                values[i] = row.getInt(i);
            } else if (dataType instanceof FloatType) {
                values[i] = row.getFloat(i);
            } else if (dataType instanceof LongType) {
                values[i] = row.getLong(i);
            } else if (dataType instanceof DoubleType) {
                values[i] = row.getDouble(i);
            } else if (dataType instanceof StringType) {
                values[i] = row.getString(i);
            } else if (dataType instanceof DateType) {
                values[i] = row.getDate(i);
            } else if (dataType instanceof TimestampType) {
                // Flagged timestamps become java.sql.Time with the same millisecond value.
                if (isTime(structField)) {
                    long time = row.getTimestamp(i).getTime();
                    values[i] = new Time(time);
                } else {
                    values[i] = row.getTimestamp(i);
                }
            } else {
                throw new DSUnsupportedException("unsupported type: " + dataType.typeName());
            }
            i++;
        }
        return values;
    }

    /**
     * Strings become UTF8String, dates become day counts via fromJavaDate, and timestamps and
     * flagged times become microsecond longs via fromJavaTimestamp. Numbers stay boxed, and
     * anything NullUtils treats as null becomes null. Local position i is read for schema field i,
     * so both must share column order.
     */
    public static Object[] getInternalRowValue(com.solberix.spider.db.table.row.Row row, StructType schema) {
        StructField[] fields = schema.fields();
        Object[] result = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            DataType dataType = fields[i].dataType();
            if (dataType instanceof StringType) {
                String originValue = row.getString(i);
                result[i] = NullUtils.isNull(originValue) ? null : UTF8String.fromString(originValue);
            } else if (dataType instanceof TimestampType) {
                Long internalValue;
                if (isTime(fields[i])) {
                    internalValue = getTimeInternalRowValue(row, i);
                } else {
                    internalValue = getTimestampInternalRowValue(row, i);
                }
                result[i] = internalValue;
            } else if (dataType instanceof DateType) {
                Date originValue = row.getDate(i);
                result[i] = NullUtils.isNull(originValue) ? null : DateTimeUtils.fromJavaDate(originValue);
            } else if (dataType instanceof IntegerType) {
                Integer originValue = row.getInt(i);
                result[i] = NullUtils.isNull(originValue) ? null : originValue;
            } else if (dataType instanceof DoubleType) {
                Double originValue = row.getDouble(i);
                result[i] = NullUtils.isNull(originValue) ? null : originValue;
            } else if (dataType instanceof FloatType) {
                Float originValue = row.getFloat(i);
                result[i] = NullUtils.isNull(originValue) ? null : originValue;
            } else if (dataType instanceof LongType) {
                Long originValue = row.getLong(i);
                result[i] = NullUtils.isNull(originValue) ? null : originValue;
            } else if (dataType instanceof BooleanType) {
                // Booleans are passed through without a null check.
                result[i] = row.getBoolean(i);
            } else {
                throw new DSUnsupportedException("Unsupported DataType: " + dataType.typeName() + " field: " + fields[i].name());
            }
        }
        return result;
    }

    private static Long getTimeInternalRowValue(com.solberix.spider.db.table.row.Row row, int i) {
        // A time keeps its milliseconds through Timestamp, so 1000 ms becomes 1000000 internal
        // microseconds.
        if (NullUtils.isNull(row.getTime(i))) {
            return null;
        } else {
            java.sql.Time time = row.getTime(i);
            Timestamp timestamp = new Timestamp(time.getTime());
            return DateTimeUtils.fromJavaTimestamp(timestamp);
        }
    }

    private static Long getTimestampInternalRowValue(com.solberix.spider.db.table.row.Row row, int i) {
        Timestamp originValue = row.getTimestamp(i);
        return NullUtils.isNull(originValue) ? null : DateTimeUtils.fromJavaTimestamp(originValue);
    }

    private static boolean isTime(StructField structField) {
        // The contains check keeps getBoolean from being asked for an absent key; a missing key
        // means an ordinary timestamp.
        return structField.metadata().contains("time") && structField.metadata().getBoolean("time");
    }

    /**
     * Reverses the internal form: dates are read as day counts and timestamps as microsecond
     * longs, then rebuilt as java.sql Date, Timestamp or, for flagged fields, Time. Returns null
     * for a null row or an empty schema.
     */
    public static Object[] getValues(InternalRow row, StructType schema) {
        if (row == null || schema.size() <= 0) {
            return null;
        }
        Object[] values = new Object[schema.size()];
        int i = 0;
        for (StructField structField : schema.fields()) {
            // Null is tested through the typed get, so the primitive getters below only see set
            // values.
            if (row.get(i, structField.dataType()) == null) {
                values[i] = null;
                i++;
                continue;
            }
            DataType dataType = structField.dataType();
            if (dataType instanceof BooleanType) {
                values[i] = row.getBoolean(i);
            } else if (dataType instanceof IntegerType) {
                values[i] = row.getInt(i);
            } else if (dataType instanceof FloatType) {
                values[i] = row.getFloat(i);
            } else if (dataType instanceof LongType) {
                values[i] = row.getLong(i);
            } else if (dataType instanceof DoubleType) {
                values[i] = row.getDouble(i);
            } else if (dataType instanceof StringType) {
                values[i] = row.getString(i);
            } else if (dataType instanceof DateType) {
                values[i] = DateTimeUtils.toJavaDate(row.getInt(i));
            } else if (dataType instanceof TimestampType) {
                if (isTime(structField)) {
                    long timeStamp = row.getLong(i);
                    Timestamp timestamp = DateTimeUtils.toJavaTimestamp(timeStamp);
                    // Goes through Timestamp to get milliseconds, e.g. 1000000 microseconds
                    // becomes Time of 1000 ms.
                    long time = timestamp.getTime();
                    values[i] = new Time(time);
                } else {
                    long timeStamp = row.getLong(i);
                    values[i] = DateTimeUtils.toJavaTimestamp(timeStamp);
                }
            } else {
                throw new DSUnsupportedException("unsupported type: " + dataType.typeName());
            }
            i++;
        }
        return values;
    }

    /**
     * One value per schema column read with the getter for its local Type; the length follows the
     * schema, not the row.
     */
    public static Object[] getValues(com.solberix.spider.db.table.row.Row row, FieldsSchema fieldsSchema) {
        if (row == null) {
            return null;
        }
        Object[] values = new Object[fieldsSchema.getColumnCount()];
        for (int i = 0; i < fieldsSchema.getColumnCount(); i++) {
            values[i] = getValue(row, i, fieldsSchema.getColumn(i).getType());
        }
        return values;
    }

    /**
     * Types outside these nine cases throw DSUnsupportedException.
     */
    private static Object getValue(com.solberix.spider.db.table.row.Row row, int i, Type type) {
        Object value;
        switch (type) {
            case Bool:
                value = row.getBoolean(i);
                break;
            case Date:
                value = row.getDate(i);
                break;
            case Double:
                value = row.getDouble(i);
                break;
            case Float:
                value = row.getFloat(i);
                break;
            case Int:
                value = row.getInt(i);
                break;
            case Long:
                value = row.getLong(i);
                break;
            case String:
                value = row.getString(i);
                break;
            case Time:
                value = row.getTime(i);
                break;
            case Timestamp:
                value = row.getTimestamp(i);
                break;
            default:
                throw new DSUnsupportedException();
        }
        return value;
    }
}
