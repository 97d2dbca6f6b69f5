/*
 * Expands rows so that each date, time or timestamp value is followed by three derived columns:
 * its year, its one-based month and the start of its day as a java.sql.Date. One path picks the
 * temporal columns from a list of declared types, and the other from the runtime class of each
 * value. Both size the output first with the matching getEtlColSize method, fill it through
 * putEtlCol, and return a row over the input array itself when its length already equals the
 * expanded size.
 */
package com.solberix.spider.db.table.row;

import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.google.common.annotations.VisibleForTesting;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateETLRowUtil {


    /**
     * True exactly when some non-null value has a temporal class, since each such value adds three
     * to the expanded size.
     */
    public static boolean isNeedEtlValues(Object[] values) {
        return values.length != getEtlColSizeByValue(values);
    }

    public static boolean isNeedEtlTypes(Type[] types) {
        for (Type type : types) {
            if (isTimeType(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sized by types: for example, types [Int, Timestamp, String] give 1+4+1 = 6 slots, and a null
     * value of a temporal type still expands through the null branch of putEtlCol. The loop reads
     * values[i] for every type, so values must have at least as many entries as types.
     */
    public static Row getObjectRow(Object[] values, List<Type> types) {
        int etlColSize = getEtlColSizeByType(types);
        if (values.length == etlColSize) {
            return Row.Default.create(values);
        }
        Object[] etlValues = new Object[etlColSize];
        int etlCol = 0;
        for (int i = 0; i < types.size(); i++) {
            Object value = values[i];
            Type type = types.get(i);
            etlValues[etlCol] = value;
            etlCol++;
            if (isTimeType(type)) {
                etlCol = putEtlCol(etlValues, etlCol, (Date) value);
            }
        }
        return Row.Default.create(etlValues);
    }

    /**
     * Unlike the typed overload, null values are never expanded here because their class is
     * unknown, so a null temporal value takes one slot.
     */
    public static Row getObjectRow(Object[] values) {
        int etlColSize = getEtlColSizeByValue(values);
        if (values.length == etlColSize) {
            return Row.Default.create(values);
        }
        Object[] etlValues = new Object[etlColSize];
        int etlCol = 0;
        for (Object value : values) {
            etlValues[etlCol] = value;
            etlCol++;
            if (null != value) {
                if (isTimeValue(value)) {
                    etlCol = putEtlCol(etlValues, etlCol, (Date) value);
                }
            }
        }
        return Row.Default.create(etlValues);
    }

    // 在时间值后追加年、月、当天零点三列
    private static int putEtlCol(Object[] etlValue, int etlCol, Date value) {
        // Returns the next free index, so callers keep writing after the three added columns.
        if (value == null) {
            etlValue[etlCol++] = Constants.Null.INT;
            etlValue[etlCol++] = Constants.Null.INT;
            etlValue[etlCol++] = null;
        } else {
            // Calendar.getInstance uses the default time zone, so the year, the month and the day
            // start all depend on the JVM's zone setting.
            Calendar cal = Calendar.getInstance();
            cal.setTime(value);
            etlValue[etlCol++] = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so a March value reads 2 and is stored as 3.
            etlValue[etlCol++] = cal.get(Calendar.MONTH) + 1;
            // Clearing the hour, minute, second and millisecond leaves midnight of the same
            // calendar day.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            etlValue[etlCol++] = new java.sql.Date(cal.getTimeInMillis());
        }
        return etlCol;
    }

    @VisibleForTesting
    public static int getEtlColSizeByType(List<Type> types) {
        int colSize = 0;
        for (Type type : types) {
            if (isTimeType(type)) {
                colSize += 4;
            } else {
                colSize++;
            }
        }
        return colSize;
    }

    @VisibleForTesting
    public static int getEtlColSizeByValue(Object[] values) {
        int colSize = 0;
        for (Object value : values) {
            if (value != null && isTimeValue(value)) {
                colSize += 4;
            } else {
                colSize++;
            }
        }
        return colSize;
    }

    private static boolean isTimeValue(Object value) {
        // Compares exact classes rather than using instanceof, so subclasses of the three type
        // classes are not treated as temporal.
        return (value.getClass() == Type.Date.getTypeClass())
                || (value.getClass() == Type.Time.getTypeClass())
                || (value.getClass() == Type.Timestamp.getTypeClass());
    }

    public static boolean isTimeType(Type type) {
        return (type == Type.Date)
                || (type == Type.Time)
                || (type == Type.Timestamp);
    }
}
