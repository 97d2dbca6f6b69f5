/*
 * A Spark function that turns any column value into a double, trying the cheap type checks before
 * falling back to parsing text.
 */
package com.solberix.spider.sparksql.udf.cast;

import com.solberix.utils.CastUtils;

import org.apache.spark.sql.api.java.UDF1;

/**
 * Casts a value of any type to a double: numbers by value, text by parsing, booleans as 1 or 0.
 * A null value, or text that is no number, gives null.
 */
public class CastToDoubleUdf implements UDF1<Object, Double> {
    @Override
    public Double call(Object value) throws Exception {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1D : 0D;
        }
        try {
            // Trimming lets " 3.5 " parse as 3.5. Text such as "abc" throws NumberFormatException,
            // which becomes null.
            return Double.valueOf(CastUtils.toString(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
