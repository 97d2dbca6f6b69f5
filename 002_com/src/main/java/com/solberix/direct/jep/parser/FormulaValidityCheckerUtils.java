/*
 * Maps a column Type to a sample value of that type, which can stand in for real data when a
 * formula is checked for validity. Types without a sample map to Primitive.NULL.
 */
package com.solberix.direct.jep.parser;

import com.solberix.constant.Type;
import com.fr.stable.Primitive;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class FormulaValidityCheckerUtils {

    /**
     * verification class constants
     */
    public static class DEFAULT_VALUE {
        private static String STRING = "a";
        private static int INT = 1;
        private static double DOUBLE = 1D;
        private static long LONG = 1L;
        private static boolean BOOL = false;
        private static float FLOAT = 1F;
        /**
         * DATE is fixed once, when the class initializes. TIME and TIMESTAMP below are built from
         * the same instant.
         */
        private static Date DATE = new Date();
        private static Time TIME = new Time(DATE.getTime());
        private static Timestamp TIMESTAMP = new Timestamp(DATE.getTime());
        /**
         * The decimal sample is built from INT, so it equals 1 like the other numeric samples.
         */
        private static BigDecimal BIGDECIMAL = new BigDecimal(INT);
    }

    /**
     * The same Date, Time and Timestamp objects are returned on every call, so a caller that
     * mutates one changes what later calls return. A null type makes the switch throw
     * NullPointerException.
     */
    public static Object getFormulaCheckerDefaultValue(Type type) {
        switch (type) {
            case String:
                return DEFAULT_VALUE.STRING;
            case Int:
                return DEFAULT_VALUE.INT;
            case Long:
                return DEFAULT_VALUE.LONG;
            case Float:
                return DEFAULT_VALUE.FLOAT;
            case Date:
                return DEFAULT_VALUE.DATE;
            case Bool:
                return DEFAULT_VALUE.BOOL;
            case Time:
                return DEFAULT_VALUE.TIME;
            case Decimal:
                return DEFAULT_VALUE.BIGDECIMAL;
            case Double:
                return DEFAULT_VALUE.DOUBLE;
            case Timestamp:
                return DEFAULT_VALUE.TIMESTAMP;
            // Any Type not listed above maps to Primitive.NULL.
            default:
                return Primitive.NULL;
        }
    }
}
