/*
 * Static helpers sort jOOQ fields into string, number, date-time and boolean kinds and build
 * conversions between those kinds. The kind checks read the field's SQL data type, except isBool,
 * which reads its Java type, and isNull, which reads a Param's value. Each converter returns the
 * field unchanged when it already has the target kind; otherwise it wraps the field in a cast or a
 * DSL date or number function. compatibleHandle combines sameType and toString to bring a mixed
 * argument array to one type, and toBool and toCondition bridge boolean fields and conditions.
 */
package com.fr.engine.translate.formula.function.handler;

import com.fr.engine.date.format.DefaultDateFormatType;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

/**
 * 类型处理帮助类
 *
 */
public class JooqTypeHelper {
    public static boolean hasType(Field[] fields, Predicate<Field> callback) {
        // True when at least one field matches; an empty array gives false.
        return Arrays.stream(fields).anyMatch(callback);
    }

    /**
     * 兼容数组类型的转换，方便操作
     *
     * @param args
     * @return
     */
    public static Field[] compatibleHandle(Field[] args) {
        // Mixed arrays become all strings, e.g. [val(1), val("a")] gives [val(1) cast to String,
        // val("a")]; null, empty or same-kind arrays come back as the same reference.
        return args == null || args.length == 0 || sameType(args) ? args :
                handleArrays(args, JooqTypeHelper::toString);
    }

    public static Field[] handleArrays(Field[] args, Function<Field, Field> callback) {
        if (args == null || args.length == 0) {
            return args;
        }
        // A new array is filled, so the caller's array is left as it was.
        Field[] afterHandle = new Field[args.length];
        for (int i = 0; i < args.length; i++) {
            afterHandle[i] = callback.apply(args[i]);
        }
        return afterHandle;
    }

    public static Optional<Field> findFirstNonNull(Field[] fields) {
        // Skips Params whose value is null or the empty string; a column field is never skipped.
        return Arrays.stream(fields).filter(f -> !isNull(f)).findFirst();
    }


    /**
     * 判断参数的类型是否一致
     *
     * @param args
     * @return
     */
    public static boolean sameType(Field[] args) {
        if (args == null || args.length == 0) {
            return true;
        }
        // The first non-null field sets the kind that all others must share; an array of only null
        // literals counts as same type.
        Optional<Field> firstNonNull = findFirstNonNull(args);
        if (!firstNonNull.isPresent()) {
            return true;
        }
        Field first = firstNonNull.get();
        // Example: [val(""), val(1), val(2.5)] picks val(1), and the empty literal passes as null,
        // so the result is true; [val("a"), val(1)] gives false. A field outside all four kinds
        // fails unless it is null.
        return Arrays.stream(args).allMatch(f ->
                isNull(f) ||
                        (isString(f) && isString(first)) ||
                        (isNumber(f) && isNumber(first)) ||
                        (isDate(f) && isDate(first)) ||
                        (isBool(f) && isBool(first))
        );
    }

    public static Field toString(Field field) {
        if (isString(field)) {
            return field;
        } else {
            if (isDate(field)) {
                // Date values use the date format, Time values the datetime format, and any other
                // date-time type, such as Timestamp, the timestamp format.
                if (field.getType() == Date.class) {
                    return DSL.dateToChar(field, DefaultDateFormatType.DEFAULT_DATE_FORMAT.toString());
                } else if (field.getType() == Time.class) {
                    return DSL.dateToChar(field, DefaultDateFormatType.DEFAULT_DATETIME_FORMAT.toString());
                } else {
                    return DSL.dateToChar(field, DefaultDateFormatType.DEFAULT_TIMESTAMP_FORMAT.toString());
                }
            } else {
                // Numbers, booleans and any other non-string, non-date field are cast to String.
                return field.cast(String.class);
            }
        }
    }

    public static Field toNumber(Field field) {
        if (isNumber(field)) {
            return field;
        } else {
            if (isDate(field)) {
                // Date and Timestamp go straight to dateToNumber; other date-time types, such as
                // Time, are first wrapped in DSL.timestamp.
                if (field.getType() == Date.class || field.getType() == Timestamp.class) {
                    return DSL.dateToNumber(field);
                } else {
                    return DSL.dateToNumber(DSL.timestamp(field));
                }
            } else {
                // The value is cast to VARCHAR before DOUBLE, so booleans and other types also
                // take this path.
                return field.cast(SQLDataType.VARCHAR).cast(SQLDataType.DOUBLE);
            }
        }
    }

    /**
     * 转为double类型
     */
    public static Field toDouble(Field field) {
        if (isNumber(field)) {
            // Unlike toNumber, numbers of any width are cast to DOUBLE here.
            return field.cast((SQLDataType.DOUBLE));
        }
        if (isBool(field)) {
            // Booleans pass through INTEGER first, then DOUBLE.
            return field.cast(SQLDataType.INTEGER).cast((SQLDataType.DOUBLE));
        }
        if (isDate(field)) {
            if (field.getType() == Date.class || field.getType() == Timestamp.class) {
                return DSL.dateToNumber(field).cast(SQLDataType.DOUBLE);
            } else {
                return DSL.dateToNumber(DSL.timestamp(field)).cast(SQLDataType.DOUBLE);
            }
        }
        return field.cast(SQLDataType.VARCHAR).cast(SQLDataType.DOUBLE);
    }

    public static Field boolToInteger(Field field) {
        if (isBool(field)) {
            // Only booleans are cast; any other field is returned as it is.
            return field.cast(SQLDataType.INTEGER);
        }
        return field;
    }

    /**
     * 转为int类型
     */
    public static Field toInteger(Field field) {
        if (isNumber(field)) {
            // The INTEGER check compares data type references with ==, so an equal but separate
            // data type object is still cast.
            if (field.getDataType() == SQLDataType.INTEGER) {
                return field;
            }
            return field.cast(SQLDataType.INTEGER);
        }
        if (isBool(field)) {
            return field.cast(SQLDataType.INTEGER);
        }
        if (isDate(field)) {
            if (field.getType() == Date.class || field.getType() == Timestamp.class) {
                // Date-time results are returned from dateToNumber without a cast to INTEGER.
                return DSL.dateToNumber(field);
            } else {
                return DSL.dateToNumber(DSL.timestamp(field));
            }
        }
        return field.cast(SQLDataType.VARCHAR).cast(SQLDataType.INTEGER);
    }

    public static Field toDate(Field field) {
        if (isDate(field)) {
            // TIME is widened to TIMESTAMP, while DATE and TIMESTAMP fields are kept as they are,
            // so a Timestamp stays a Timestamp here.
            if (field.getDataType() == SQLDataType.TIME) {
                return field.cast(SQLDataType.TIMESTAMP);
            }
            return field;
        } else {
            if (isNumber(field)) {
                return DSL.numberToDate(field);
            }
            // Strings and other types are converted with DSL.date, unlike toTimestamp, which uses
            // DSL.timestamp.
            return DSL.date(field);
        }
    }

    public static Field toTimestamp(Field field) {
        if (isDate(field)) {
            if (field.getDataType() == SQLDataType.TIME) {
                return field.cast(SQLDataType.TIMESTAMP);
            }
            return field;
        } else {
            if (isNumber(field)) {
                return DSL.numberToDate(field);
            }
            return DSL.timestamp(field);
        }
    }

    @Deprecated
    public static Field toTime(Field field) {
        if (isDate(field)) {
            if (field.getDataType() == SQLDataType.TIME) {
                return field;
            }
            return field.cast(SQLDataType.TIME);
        } else if (isString(field)) {
            // Strings are parsed with the datetime format.
            return DSL.toTimestamp(field, DefaultDateFormatType.DEFAULT_DATETIME_FORMAT.toString());
        }
        // Numbers, booleans and other types give the current time rather than a converted value.
        return DSL.currentTime();
    }

    public static Field forceToDate(Field field) {
        if (isDate(field)) {
            if (field.getDataType() == SQLDataType.DATE) {
                return field;
            }
            // Unlike toDate, every date-time type other than DATE is cast to DATE, including
            // TIMESTAMP.
            return field.cast(SQLDataType.DATE);
        } else {
            if (isNumber(field)) {
                return DSL.numberToDate(field);
            }
            return DSL.date(field);
        }
    }

    public static Field forceToTimestamp(Field field) {
        if (isDate(field)) {
            if (field.getDataType() == SQLDataType.TIMESTAMP) {
                return field;
            }
            // Every date-time type other than TIMESTAMP is cast to TIMESTAMP, including DATE.
            return field.cast(SQLDataType.TIMESTAMP);
        } else {
            if (isNumber(field)) {
                return DSL.numberToDate(field);
            }
            return DSL.timestamp(field);
        }
    }

    public static Field<Boolean> toBool(Field field) {
        if (isBool(field)) {
            return field;
        }
        // A non-boolean field becomes the comparison field = true, wrapped back into a field.
        return DSL.field(field.eq(DSL.inline(true)));
    }

    /**
     * condition转换
     *
     * @param field
     * @return
     */
    public static Condition toCondition(Field field) {
        // The wrapped condition is reused directly rather than compared with true.
        // A condition wrapped as a field (jOOQ's ConditionAsField, not public in open-source jOOQ) is a
        // boolean field, which DSL.condition(field) below unwraps.
        if (field instanceof Condition) {
            return (Condition) field;
        } else {
            if (isBool(field)) {
                // A boolean field is used as the condition itself.
                return DSL.condition(field);
            }
            // Any other field becomes a comparison with an inline true.
            return field.eq(DSL.inline(true));
        }
    }

    public static boolean isString(Field field) {
        // Null or empty-string literals also count as strings, so toString returns them unchanged.
        return field.getDataType().isString() || isNull(field);
    }

    public static boolean isDate(Field field) {
        return field.getDataType().isDateTime();
    }

    public static boolean isNumber(Field field) {
        return field.getDataType().isNumeric();
    }

    public static boolean isBool(Field field) {
        // Uses the Java type, not the SQL data type, unlike the other kind checks.
        return field.getType() == Boolean.class;
    }

    public static boolean isNull(Field field) {
        // Only Params carry a value to inspect, so column fields and expressions are never treated
        // as null.
        if (field instanceof Param) {
            Param param = (Param) field;
            Object object = param.getValue();
            return Objects.equals(object, "") || object == null;
        }
        return false;
    }
}
