/*
 * Maps Java values and JDBC column types onto the engine's Type, with String as the catch-all for
 * anything unrecognised. The three-argument getFieldType narrows whole-number decimal columns
 * first and otherwise falls back to getSqlType.
 */
package com.solberix.api.criterion.utils;

import com.solberix.constant.Type;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Types;

/**
 * The value type of values and of JDBC column types.
 */
public class ValueTypeUtils {

    private ValueTypeUtils() {
    }

    /**
     * The type of a value; texts and unknown kinds are String.
     */
    public static Type getFieldType(Object value) {
        if (value instanceof Boolean) {
            return Type.Bool;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return Type.Int;
        }
        if (value instanceof Long || value instanceof BigInteger) {
            return Type.Long;
        }
        if (value instanceof Float) {
            return Type.Float;
        }
        if (value instanceof Double || value instanceof BigDecimal) {
            return Type.Double;
        }
        // Timestamp and Time are tested before java.util.Date because both extend it; in the other
        // order they would be reported as Date.
        if (value instanceof java.sql.Timestamp) {
            return Type.Timestamp;
        }
        if (value instanceof java.sql.Time) {
            return Type.Time;
        }
        if (value instanceof java.util.Date) {
            return Type.Date;
        }
        // Null lands here as well, since instanceof is false for null.
        return Type.String;
    }

    /**
     * The type of a JDBC column type ({@link Types}).
     */
    public static Type getSqlType(int sqlType) {
        switch (sqlType) {
            case Types.BIT:
            case Types.BOOLEAN:
                return Type.Bool;
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
                return Type.Int;
            case Types.BIGINT:
                return Type.Long;
            // JDBC REAL is single precision, so it maps to Float, while JDBC FLOAT is double
            // precision and joins DOUBLE below.
            case Types.REAL:
                return Type.Float;
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
                return Type.Double;
            case Types.DATE:
                return Type.Date;
            case Types.TIME:
            case Types.TIME_WITH_TIMEZONE:
                return Type.Time;
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return Type.Timestamp;
            // Character, binary and every other code fall back to String.
            default:
                return Type.String;
        }
    }

    /**
     * Like {@link #getSqlType(int)}, but a decimal column without fraction digits is a whole number:
     * Int up to 9 digits, Long up to 18.
     */
    public static Type getFieldType(int sqlType, int columnSize, int scale) {
        // Only exact decimals with zero scale and a known positive precision are narrowed; nine
        // digits always fit an int, whose maximum 2,147,483,647 has ten, and eighteen always fit a
        // long, whose maximum has nineteen. So NUMERIC(9,0) gives Int, NUMERIC(18,0) gives Long,
        // and NUMERIC(19,0) or NUMERIC(9,2) fall through to Double.
        if ((sqlType == Types.NUMERIC || sqlType == Types.DECIMAL) && scale == 0 && columnSize > 0) {
            if (columnSize <= 9) {
                return Type.Int;
            }
            if (columnSize <= 18) {
                return Type.Long;
            }
        }
        return getSqlType(sqlType);
    }
}
