/*
 * Maps Spark SQL column types to the matching values of com.solberix.constant.Type by checking the
 * DataType class. Only eight Spark types are covered.
 */
package com.solberix.spider.sparksql.common;

import com.solberix.constant.Type;

import org.apache.spark.sql.types.BooleanType;
import org.apache.spark.sql.types.DataType;
import org.apache.spark.sql.types.DateType;
import org.apache.spark.sql.types.DoubleType;
import org.apache.spark.sql.types.FloatType;
import org.apache.spark.sql.types.IntegerType;
import org.apache.spark.sql.types.LongType;
import org.apache.spark.sql.types.StringType;
import org.apache.spark.sql.types.TimestampType;

/**
 * This class is for the spark sql type transform to bi type
 *
 */
public class TypeFactory {
    /**
     * Uses instanceof because the Spark type objects are singleton subclasses of these classes.
     * Any other type, such as DecimalType, ByteType, ShortType or BinaryType, falls through and
     * returns null.
     */
    public static Type getType(DataType dataType) {
        if (dataType instanceof BooleanType) {
            return Type.Bool;
        } else if (dataType instanceof IntegerType) {
            return Type.Int;
        } else if (dataType instanceof FloatType) {
            return Type.Float;
        } else if (dataType instanceof LongType) {
            return Type.Long;
        } else if (dataType instanceof DoubleType) {
            return Type.Double;
        } else if (dataType instanceof DateType) {
            return Type.Date;
        } else if (dataType instanceof TimestampType) {
            return Type.Timestamp;
        } else if (dataType instanceof StringType) {
            return Type.String;
        }
        return null;
    }
}
