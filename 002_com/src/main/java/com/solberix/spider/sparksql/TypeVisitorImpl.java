/*
 * Maps each engine column type to its Spark SQL DataType when a type dispatches to this visitor.
 * The time type has no mapping here and raises DSUnsupportedException.
 */
package com.solberix.spider.sparksql;

import com.solberix.constant.TypeVisitor;
import com.solberix.exception.DSUnsupportedException;

import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DataTypes;

public class TypeVisitorImpl implements TypeVisitor<DataType> {
    @Override
    public DataType visitBool() {
        return DataTypes.BooleanType;
    }

    @Override
    public DataType visitInt() {
        return DataTypes.IntegerType;
    }

    @Override
    public DataType visitFloat() {
        return DataTypes.FloatType;
    }

    @Override
    public DataType visitLong() {
        return DataTypes.LongType;
    }

    @Override
    public DataType visitDouble() {
        return DataTypes.DoubleType;
    }

    @Override
    public DataType visitString() {
        return DataTypes.StringType;
    }

    @Override
    public DataType visitDate() {
        return DataTypes.DateType;
    }

    @Override
    public DataType visitTime() {
        // Time has no Spark counterpart in this mapping, so any schema with a time column fails
        // here rather than being coerced to another type.
        throw new DSUnsupportedException("time type is unsupported here");
    }

    @Override
    public DataType visitTimestamp() {
        return DataTypes.TimestampType;
    }
}
