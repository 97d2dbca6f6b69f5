/*
 * Factory of ResultType converters that turn a raw calculation result into a requested Java value.
 * Each converter comes from createResultType, which first sorts the result into a Type and then
 * applies a conversion function, mostly from CastUtils, to the result and that Type. translator
 * picks the converter for a given Type.
 */
package com.solberix.expression.api.calculate.result;

import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;
import com.fr.stable.CommonUtils;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;

public class ResultTypes {

    public static ResultType<Double> numberD() {
        return createResultType(CastUtils::toDoubleObject);
    }

    public static ResultType<Object> object() {
        // The result is returned unchanged, but null still maps to null and unclassifiable result
        // classes still throw.
        return createResultType((result, type) -> result);
    }

    public static ResultType<Object> translator(Type type) {
        // Double maps to numberO, the numberD converter viewed as ResultType<Object>; any Type
        // without a case falls back to object().
        switch (type) {
            case Int:
                return numberInt();
            case Double:
                return numberO();
            case Long:
                return numberL();
            case Float:
                return numberF();
            case String:
                return string();
            case Date:
                return date();
            case Timestamp:
                return timestamp();
            case Bool:
                return bool();
            case Time:
                return time();
            default:
                return ResultTypes.object();
        }
    }

    public static ResultType<Object> time() {
        return createResultType(CastUtils::toTime);
    }

    public static ResultType<Object> bool() {
        // Only a result classified as Bool passes through; anything else gives false, so a numeric
        // result of 1 yields false.
        return createResultType((result, type) -> type == Type.Bool ? result : false);
    }

    public static ResultType<Object> numberO() {
        return (ResultType<Object>) (ResultType) ResultTypes.numberD();
    }


    public static ResultType<Object> timestamp() {
        return createResultType(CastUtils::toTimestamp);
    }

    public static ResultType<Object> date() {
        return createResultType(CastUtils::toDate);
    }

    public static ResultType<Object> string() {
        return createResultType(CastUtils::toString);
    }

    public static ResultType<Object> numberF() {
        // The result is first converted to a Double using its detected type, then narrowed to
        // Float; numberL and numberInt follow the same two steps.
        return createResultType((result, type) -> CastUtils.toFloatObject(CastUtils.toDoubleObject(result, type)));
    }

    public static ResultType<Object> numberL() {
        return createResultType((result, type) -> CastUtils.toLongObject(CastUtils.toDoubleObject(result, type)));
    }

    @NotNull
    public static ResultType<Object> numberInt() {
        return createResultType((result, type) -> CastUtils.toIntObject(CastUtils.toDoubleObject(result, type)));
    }


    private static <T> ResultType<T> createResultType(BiFunction<Object, Type, T> translateFunc) {
        return (Object result) -> {
            // Null results skip the conversion function and stay null for every converter.
            if (result == null) {
                return null;
            }
            Class<?> aClass = result.getClass();
            // Classes are compared exactly, in Type declaration order, so a subclass of a type
            // class is not matched here and falls to the checks below.
            for (Type type : Type.values()) {
                if (type.getTypeClass() == aClass) {
                    return translateFunc.apply(result, type);
                }
            }
            if (result instanceof Character) {
                return translateFunc.apply(result.toString(), Type.String);
            }
            if (result instanceof Number) {
                return translateFunc.apply(((Number) result).doubleValue(), Type.Double);
            }
            if (result instanceof Date) {
                // Any Date not matched above is rebuilt as a Timestamp with the same millisecond
                // time.
                return translateFunc.apply(new Timestamp(((Date) result).getTime()), Type.Timestamp);
            }
            if (result instanceof Collection) {
                // A collection is joined with commas, so a list of "a" and "b" is converted as the
                // String "a,b".
                return translateFunc.apply(CommonUtils.join((Collection) result, ","), Type.String);
            }
            throw new UnsupportedOperationException("Expression result type is unsupported ! result type is "
                    + aClass.getName());
        };
    }
}
