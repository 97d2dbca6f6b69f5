/*
 * Maps BI column types to and from engine types. It also turns the loosely typed values the
 * readers produce into the Java value each column type needs. convertValue dispatches to toNumber,
 * toDate or toText. checkExcelMerge expects merges already shifted by the reader so that the
 * header is row 0.
 */
package com.solberix.common.excel.impl.utils;

import com.solberix.common.excel.api.reader.result.ExcelReadResult;
import com.solberix.common.exception.conf.table.FineExcelHeaderException;
import com.solberix.constant.Type;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.spider.utils.FieldUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Type mapping and value conversion for Excel-backed fields. Excel field types are the BI column
 * types of BICommonConstants.COLUMN (STRING, NUMBER, DATE).
 */
public final class ExcelUtils {

    /**
     * Patterns are tried in order, time patterns first. Parsing need not consume the whole text,
     * so a date-only pattern placed first would accept text with a time and drop the time.
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd", "yyyyMMdd"
    };

    private ExcelUtils() {
    }

    /**
     * BI column type to engine type: NUMBER is Double, DATE is Timestamp, anything else String.
     */
    public static Type getFieldType(int fieldType) {
        switch (fieldType) {
            case BICommonConstants.COLUMN.NUMBER:
                return Type.Double;
            case BICommonConstants.COLUMN.DATE:
                return Type.Timestamp;
            default:
                return Type.String;
        }
    }

    /**
     * Engine type to BI column type; a null type is STRING.
     */
    public static int getFieldType(Type type) {
        if (null == type) {
            return BICommonConstants.COLUMN.STRING;
        }
        return FieldUtils.translateType(type);
    }

    /**
     * Merged cells that reach the header row (row 0) make the header ambiguous and are refused.
     * Merges in the data rows are allowed.
     */
    public static void checkExcelMerge(List<ExcelReadResult.MergeInfo> mergeInfos) throws FineExcelHeaderException {
        if (null == mergeInfos) {
            return;
        }
        for (ExcelReadResult.MergeInfo info : mergeInfos) {
            // A merge that covers row 0 is refused, including one that starts above the header and
            // reaches into it. A merge wholly above the header has a negative last row and passes.
            if (info.getFirstRow() <= 0 && info.getLastRow() >= 0) {
                throw new FineExcelHeaderException("excel header contains merged cells: {}", info);
            }
        }
    }

    /**
     * Converts a read value to the Java value of a BI column type: NUMBER gives Double (or null
     * when the value is not numeric), DATE gives Date (numbers are taken as Excel day serials,
     * text is parsed with the common date patterns), STRING gives String (whole numbers without
     * a decimal part, dates as yyyy-MM-dd HH:mm:ss). Null stays null.
     */
    public static Object convertValue(Object value, int fieldType) {
        if (null == value) {
            return null;
        }
        switch (fieldType) {
            case BICommonConstants.COLUMN.NUMBER:
                return toNumber(value);
            case BICommonConstants.COLUMN.DATE:
                return toDate(value);
            default:
                return toText(value);
        }
    }

    public static Double toNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Date) {
            // A date becomes its epoch milliseconds.
            return (double) ((Date) value).getTime();
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        try {
            // Text that is not a number gives null instead of an error, so unreadable cells become
            // empty numbers.
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Date toDate(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            // A plain number in a date column is read as a day serial.
            return excelSerialToDate(((Number) value).doubleValue());
        }
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            // A new non-lenient format is made for each attempt. Non-lenient parsing rejects
            // out-of-range fields such as month 13, and no formatter state is shared between
            // calls.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException ignore) {
                // try the next pattern
            }
        }
        // Text that matches no pattern gives null.
        return null;
    }

    /**
     * Excel day serial (1900 date system) to a local date.
     */
    private static Date excelSerialToDate(double serial) {
        final long epochOffsetDays = 25569L;
        final long dayMillis = 86400000L;
        // The serial is shifted by epochOffsetDays and scaled to milliseconds as if it were UTC.
        // The default zone's offset at that instant is then subtracted, so the Date shows the
        // serial's wall-clock time locally. Example: epochOffsetDays + 0.5 gives 43200000, which
        // becomes 39600000 in a zone one hour ahead, that is local noon.
        long utcMillis = Math.round((serial - epochOffsetDays) * dayMillis);
        return new Date(utcMillis - java.util.TimeZone.getDefault().getOffset(utcMillis));
    }

    public static String toText(Object value) {
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (!Double.isInfinite(d) && !Double.isNaN(d)) {
                // Building from the value's own string keeps its short decimal form: 3.0 gives
                // "3", 0.1 gives "0.1", and 1.0E10 gives "10000000000" instead of scientific
                // notation. Infinity and NaN fall through to toString.
                return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
            }
        }
        if (value instanceof Date) {
            // Formatted in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        return value.toString();
    }
}
