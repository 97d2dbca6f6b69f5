/*
 * combine is called once per value with the previous result, so a summary is folded from left to
 * right. In all three constants a null value returns the summary unchanged.
 */
package com.solberix.api.datamodel.operation.summary;

import com.solberix.utils.CompareUtils;

/**
 * The basic ways to combine values: sum, minimum and maximum. Null values are left out. A sum of
 * whole numbers stays a whole number (long), any other sum is a double.
 */
public enum BasicOperation implements TypeOperation {
    SUM {
        @Override
        public Object combine(Object summary, Object value) {
            if (value == null) {
                return summary;
            }
            if (summary == null) {
                // A first value that is not a number gives null, so the next number starts the sum
                // afresh.
                return value instanceof Number ? value : null;
            }
            if (isWhole(summary) && isWhole(value)) {
                // E.g. Integer 2 then Long 3 gives 5L, while 2 then Double 1.5 falls through to
                // the double branch and gives 3.5.
                return ((Number) summary).longValue() + ((Number) value).longValue();
            }
            return ((Number) summary).doubleValue() + ((Number) value).doubleValue();
        }
    },
    MIN {
        @Override
        public Object combine(Object summary, Object value) {
            if (value == null) {
                return summary;
            }
            // Ties keep the earlier summary, since only a strictly smaller value replaces it; MAX
            // does the same with a strictly larger one.
            return summary == null || CompareUtils.compare(value, summary) < 0 ? value : summary;
        }
    },
    MAX {
        @Override
        public Object combine(Object summary, Object value) {
            if (value == null) {
                return summary;
            }
            return summary == null || CompareUtils.compare(value, summary) > 0 ? value : summary;
        }
    };

    private static boolean isWhole(Object value) {
        return value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte;
    }
}
