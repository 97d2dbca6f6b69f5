/*
 * Comparison operators for BI filters, each holding its display symbol. matchTarget compares two
 * doubles and handles only the six ordering operators. matchDimension compares any two values. It
 * uses CompareUtils for the ordering operators, and for the rest it turns both values into text
 * through the private toString(Object) and runs prefix, suffix and substring tests.
 */
package com.solberix.api.bicriteria.bicondition;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Comparator
 * to define how to compare fields it will use
 */

public enum BIComparator {

    EQUALS("="),
    NOT_EQUALS("!="),
    GREATER(">"),
    GREATER_OR_EQUALS(">="),
    LESS("<"),
    LESS_OR_EQUALS("<="),
    BEGIN_WITH("begin with"),
    END_WITH("end with"),
    CONTAINS("contains"),
    NOT_BEGIN_WITH("not begin with"),
    NOT_END_WITH("not end with"),
    NOT_CONTAINS("not contains");


    private String value;


    BIComparator(String value) {
        this.value = value;
    }


    @Override
    public String toString() {
        return "BIComparator{" +
                "value='" + value + '\'' +
                '}';
    }

    /**
     * Only the six ordering operators are handled here. Any text operator, such as CONTAINS,
     * throws UnsupportedEngineException, and the message uses the overridden toString, for example
     * BIComparator{value='contains'}.
     */
    public boolean matchTarget(double v1, double v2) {
        switch (this) {
            case EQUALS:
                return CompareUtils.compare(v1, v2) == 0;
            case NOT_EQUALS:
                return CompareUtils.compare(v1, v2) != 0;
            case GREATER:
                return CompareUtils.compare(v1, v2) > 0 ? true : false;
            case GREATER_OR_EQUALS:
                return CompareUtils.compare(v1, v2) >= 0 ? true : false;
            case LESS:
                return CompareUtils.compare(v1, v2) < 0 ? true : false;
            case LESS_OR_EQUALS:
                return CompareUtils.compare(v1, v2) <= 0 ? true : false;
            default:
                throw new UnsupportedEngineException("Target Filter Type Not Support : " + this);
        }
    }

    public boolean matchDimension(Object v1, Object v2) {
        switch (this) {
            case EQUALS:
                return CompareUtils.compare(v1, v2) == 0;
            case NOT_EQUALS:
                return CompareUtils.compare(v1, v2) != 0;
            case GREATER:
                return CompareUtils.compare(v1, v2) > 0 ? true : false;
            case GREATER_OR_EQUALS:
                return CompareUtils.compare(v1, v2) >= 0 ? true : false;
            case LESS:
                return CompareUtils.compare(v1, v2) < 0 ? true : false;
            case LESS_OR_EQUALS:
                return CompareUtils.compare(v1, v2) <= 0 ? true : false;
            case BEGIN_WITH:
                // When NullUtils.isValueNull reports v1 as null, v1 never matches a positive text
                // operator and always matches its NOT_ counterpart below, so each pair stays
                // complementary for null input. v2 is not null-checked, and String.valueOf turns a
                // null v2 into the text null.
                return !NullUtils.isValueNull(v1) && (toString(v1).startsWith(toString(v2))) ? true : false;
            case END_WITH:
                return !NullUtils.isValueNull(v1) && (toString(v1).endsWith(toString(v2))) ? true : false;
            case CONTAINS:
                return !NullUtils.isValueNull(v1) && (toString(v1).contains(toString(v2))) ? true : false;
            case NOT_BEGIN_WITH:
                return NullUtils.isValueNull(v1) || !(toString(v1).startsWith(toString(v2))) ? true : false;
            case NOT_END_WITH:
                return NullUtils.isValueNull(v1) || !(toString(v1).endsWith(toString(v2))) ? true : false;
            case NOT_CONTAINS:
                return NullUtils.isValueNull(v1) || !(toString(v1).contains(toString(v2))) ? true : false;
            default:
                throw new UnsupportedEngineException("Dimension Filter Type Not Support : " + this);
        }
    }

    /**
     * java.sql.Date is printed as yyyy-MM-dd. Timestamp and Time are not subclasses of
     * java.sql.Date, so they reach their own branches and keep their standard toString text.
     */
    private String toString(Object v) {
        if (v instanceof Date) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateFormat.format((Date) v);
        }

        if (v instanceof Timestamp) {
            return v.toString();
        }
        if (v instanceof Time) {
            return v.toString();
        }
        if (v instanceof Double) {
            String str = v.toString();
            // Double.toString switches to exponent form for large or tiny values, such as 1.0E7,
            // and those values are printed with two decimals instead. In a dot-decimal locale,
            // 1.0E7 becomes 10000000.00 and 1.0E-4 becomes 0.00, while plain forms such as 12.5
            // are kept as they are.
            if (str.contains("E")) {
                DecimalFormat df = new DecimalFormat("0.00");
                return df.format(v);
            } else {
                return str;
            }
        }
        return String.valueOf(v);
    }

    public String getValue() {
        return value;
    }
}
