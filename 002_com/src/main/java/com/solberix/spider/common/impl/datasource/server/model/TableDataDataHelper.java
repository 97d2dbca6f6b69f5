/*
 * Static converters from a raw cell value to each column type, shared by the table models and the
 * stream iterator. Each maps null to its type's Constants.Null sentinel, and numeric targets
 * accept any Number. A mismatch either throws ClassCastException for the caller to catch or, for
 * the date and time types, is logged and returned as plain null.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.solberix.constant.Constants;
import com.solberix.utils.CastUtils;
import com.fr.log.FineLoggerFactory;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

class TableDataDataHelper {


    /**
     * Any value other than a Boolean throws ClassCastException.
     */
    static boolean getBooleam(Object valueAt) {
        if (valueAt == null) {
            return false;
        }
        return (Boolean) valueAt;
    }

    /**
     * Any Number is narrowed with intValue, so Long 5000000000 wraps and Double 2.7 becomes 2.
     * Only non-Number values reach the final Integer cast, so that cast throws ClassCastException
     * for them.
     */
    static int getInt(Object valueAt) {
        if (valueAt == null) {
            return Constants.Null.INT;
        }
        if (valueAt instanceof Number) {
            return ((Number) valueAt).intValue();
        }
        return (Integer) valueAt;
    }

    static long getLong(Object valueAt) {
        if (valueAt == null) {
            return Constants.Null.LONG;
        }
        if (valueAt instanceof Number) {
            return ((Number) valueAt).longValue();
        }
        return (Long) valueAt;
    }

    static float getFloat(Object valueAt) {
        if (valueAt == null) {
            return Constants.Null.FLOAT;
        }
        if (valueAt instanceof Number) {
            return ((Number) valueAt).floatValue();
        }
        return (Float) valueAt;
    }

    static double getDouble(Object valueAt) {
        if (valueAt == null) {
            return Constants.Null.DOUBLE;
        }
        if (valueAt instanceof Number) {
            return ((Number) valueAt).doubleValue();
        }
        return (Double) valueAt;
    }

    static String getString(Object valueAt) {
        if (valueAt == null) {
            return Constants.Null.STRING;
        }
        return CastUtils.toString(valueAt);
    }

    /**
     * A Timestamp is also a java.util.Date, so it is copied into a new java.sql.Date by its epoch
     * milliseconds, which keeps the time-of-day part in the value.
     */
    static Date getDate(Object valueAt) {
        if (valueAt == null) {
            return Constants.Null.DATE;
        }
        if (valueAt instanceof Date) {
            return (Date) valueAt;
        }
        if (valueAt instanceof java.util.Date) {
            return new Date(((java.util.Date) valueAt).getTime());
        }
        FineLoggerFactory.getLogger().error("value error. error info: error date type");
        return null;
    }

    /**
     * Only a Time instance is accepted. A Timestamp or Date is logged and returned as null.
     */
    static Time getTime(Object valueAt) {
        if (valueAt == null) {
            return Constants.Null.TIME;
        }
        if (valueAt instanceof Time) {
            return (Time) valueAt;
        }
        FineLoggerFactory.getLogger().error("value error. error info: error time type");
        return null;
    }

    /**
     * A java.sql.Date takes the java.util.Date branch, so a Date at epoch 86400000 becomes a
     * Timestamp with the same milliseconds.
     */
    static Timestamp getTimestamp(Object valueAt) {
        if (valueAt == null) {
            return Constants.Null.TIMESTAMP;
        }
        if (valueAt instanceof Timestamp) {
            return (Timestamp) valueAt;
        }
        if (valueAt instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) valueAt).getTime());
        }
        FineLoggerFactory.getLogger().error("value error. error info: error timestamp type");
        return null;
    }

}
