/*
 * Constant holders only. Each calculation kind has a step count in Check and a time limit in
 * Interval under the same name, so the pair for one calculation is easy to find.
 */
package com.solberix.timer;

/**
 * Limits of the watched calculations.
 */
public final class TimerConstants {

    /**
     * Private, as are the nested constructors, so these classes hold constants and are never
     * instantiated.
     */
    private TimerConstants() {
    }

    /**
     * After how many steps the clock is read again.
     */
    public static final class Check {
        public static final int CIRCLE_DATA_EXPAND = 1000;
        public static final int SELECTOR = 1000;
        public static final int TO_COLUMNAR_RESULT = 1000;
        public static final int FILTER = 1000;

        private Check() {
        }
    }

    /**
     * Time in milliseconds a calculation may run.
     */
    public static final class Interval {
        /**
         * 10 * 60 * 1000 ms is 600000 ms, which is ten minutes; the L suffix makes the value a
         * long.
         */
        public static final long CIRCLE_DATA_EXPAND = 10 * 60 * 1000L;
        public static final long SELECTOR = 10 * 60 * 1000L;
        public static final long TO_COLUMNAR_RESULT = 10 * 60 * 1000L;
        public static final long FILTER = 10 * 60 * 1000L;

        private Interval() {
        }
    }
}
