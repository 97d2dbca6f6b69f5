/*
 * Two-argument Spark UDF that converts a column value into the type named by a string tag, using
 * the source column type given at construction. Each call first normalizes date values in
 * convertType, then casts them with CastUtils in parseDataType.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;
import com.fr.log.FineLoggerFactory;

import java.sql.Time;
import java.util.Date;

import org.apache.spark.sql.api.java.UDF2;

public class TransTypeUDF implements UDF2<Object, String, Object> {

    /**
     * Source column type, passed to every CastUtils conversion and used to decide when a date
     * becomes a Time.
     */
    private final Type srcType;

    public TransTypeUDF(Type srcType) {
        this.srcType = srcType;
    }

    @Override
    public Object call(Object o, String addColumnType) throws Exception {
        return parseDataType(convertType(o), addColumnType);
    }

    private Object convertType(Object object) {
        if (object != null) {
            // Exact class check, so only a plain java.util.Date becomes java.sql.Date and
            // subclasses skip this branch.
            if (object.getClass() == java.util.Date.class) {
                return new java.sql.Date(((java.util.Date) object).getTime());
            }
            // For a Time source the value must be a Date; otherwise this cast throws before
            // parseDataType's catch is reached.
            if (srcType == Type.Time) {
                return new Time(((Date) object).getTime());
            }
        }
        return object;
    }

    private Object parseDataType(Object object, String addColType) {
        try {
            // A null tag makes the switch throw NullPointerException, which the catch below turns
            // into a null result.
            switch (addColType) {
                case "add_col_type_double":
                    return CastUtils.toDoubleObject(object, srcType);
                case "add_col_type_string":
                    return CastUtils.toString(object, srcType);
                case "add_col_type_date":
                    return CastUtils.toDate(object, srcType);
                case "add_col_type_timestamp":
                    return CastUtils.toTimestamp(object, srcType);
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().debug("data parse error, return null", t);
            return null;
        }
        // An unrecognized tag returns the normalized value without conversion.
        return object;
    }
}
