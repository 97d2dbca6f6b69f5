/*
 * Groups engine-wide constant holders in a class that cannot be instantiated.
 */
package com.solberix.constant;

/**
 * Constants shared by the engine.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * Values that stand for a missing value. Primitive columns can not hold null, so each primitive
     * type has a marker value; object columns hold null.
     */
    public static final class Null {
        /**
         * Because each marker stands for a missing value, a column of that primitive type cannot
         * also hold the marker as real data. FLOAT and DOUBLE are the most negative finite values
         * of their types, not infinities or NaN.
         */
        public static final int INT = Integer.MIN_VALUE + 7;
        public static final long LONG = Long.MIN_VALUE + 7;
        public static final float FLOAT = -java.lang.Float.MAX_VALUE;
        public static final double DOUBLE = -java.lang.Double.MAX_VALUE;
        public static final Object OBJECT = null;
        public static final String STRING = null;
        public static final java.sql.Date DATE = null;
        public static final java.sql.Time TIME = null;
        public static final java.sql.Timestamp TIMESTAMP = null;

        private Null() {
        }
    }
}
