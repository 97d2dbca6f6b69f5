/*
 * Converts one value to a destination Type and returns null on any failure. typeTrans turns a
 * plain java.util.Date into java.sql.Date, then dispatches on the destination type through a
 * TypeVisitor. Boolean, int, float, long and time use single-argument CastUtils calls. Double,
 * string, date and timestamp go through parseDataType, which also passes the source type.
 */
package com.solberix.spider.etl.job.spark.helper;

import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.utils.CastUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Date;

public class TypeTransHelper {
    public static Object typeTrans(Object val, Type srcType, Type destType) {
        // Any Throwable from conversion is logged at debug level and turned into null, so callers
        // see unparseable values as null rather than as errors.
        try {
            final Object convertVal = convertType(val);
            return destType.accept(new TypeVisitor<Object>() {
                @Override
                public Object visitBool() {
                    return CastUtils.toBoolean(convertVal);
                }

                @Override
                public Object visitInt() {
                    return CastUtils.toIntObject(convertVal);
                }

                @Override
                public Object visitFloat() {
                    return CastUtils.toFloatObject(convertVal);
                }

                @Override
                public Object visitLong() {
                    return CastUtils.toLongObject(convertVal);
                }

                @Override
                public Object visitDouble() {
                    return parseDataType(convertVal, srcType, destType);
                }

                @Override
                public Object visitString() {
                    return parseDataType(convertVal, srcType, destType);
                }

                @Override
                public Object visitDate() {
                    return parseDataType(convertVal, srcType, destType);
                }

                @Override
                public Object visitTime() {
                    return CastUtils.toTime(convertVal);
                }

                @Override
                public Object visitTimestamp() {
                    return parseDataType(convertVal, srcType, destType);
                }
            });
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().debug("data parse error, return null", t);
            return null;
        }
    }

    private static Object convertType(Object object) {
        // The class check is exact, so subclasses such as java.sql.Date and java.sql.Timestamp
        // pass through untouched.
        if (object != null && object.getClass() == Date.class) {
            long time = ((Date) object).getTime();
            return new java.sql.Date(time);
        } else {
            return object;
        }
    }

    /**
     * From typeTrans, only Date, Timestamp, String and Double reach this method; the default
     * branch returns the value as given. Failures are caught here too, so typeTrans's own catch
     * does not see them.
     */
    private static Object parseDataType(Object object, Type srcType, Type destType) {
        try {
            switch (destType) {
                case Date:
                    return CastUtils.toDate(object, srcType);
                case Timestamp:
                    return CastUtils.toTimestamp(object, srcType);
                case String:
                    return CastUtils.toString(object, srcType);
                case Double:
                    return CastUtils.toDoubleObject(object, srcType);
                default:
                    return object;
            }
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().debug("data parse error, return null", t);
            return null;
        }

    }
}
