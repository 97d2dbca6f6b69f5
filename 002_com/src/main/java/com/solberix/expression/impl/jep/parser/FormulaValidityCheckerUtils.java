/*
 * Maps each Type constant to a fixed sample value of a matching Java class; the values are held in
 * the nested DEFAULT_VALUE class, and types without a mapping get Primitive.NULL.
 */
package com.solberix.expression.impl.jep.parser;

import com.solberix.constant.Type;
import com.fr.stable.Primitive;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class FormulaValidityCheckerUtils {

    public static class DEFAULT_VALUE {

        private static String STRING = "a";
        private static int INT = 1;

        private static double DOUBLE = 1.1;
        private static float FLOAT = (float) 1.1;
        private static long LONG = (long) 1;
        private static boolean BOOL = false;
        /**
         * Created once when the class is initialized. TIME and TIMESTAMP are built from the same
         * milliseconds, so all three hold one instant for the life of the JVM and are shared by
         * every caller.
         */
        private static Date DATE = new Date();
        private static Time TIME = new Time(DATE.getTime());
        private static Timestamp TIMESTAMP = new Timestamp(DATE.getTime());
        private static BigDecimal BIGDECIMAL = new BigDecimal(INT);


    }

    /**
     * Int gives Integer 1, Long 1L, Float 1.1f, Double 1.1, Decimal BigDecimal 1 and Bool false. A
     * null type throws NullPointerException at the enum switch.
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
            default:
                return Primitive.NULL;
        }
    }
}
