/*
 * String key constants grouped in nested holder classes, plus a default wait amount and its time
 * unit.
 */
package com.solberix.spider.conf.constant;

import java.util.concurrent.TimeUnit;

public class DirectLockConstant {
    /**
     * Three distinct key strings; compare them with equals.
     */
    public static final class PACKAGE_SESSION {
        public static final String COMMON = "PACKAGE_COMMON";
        public static final String ANALYSIS = "PACKAGE_ANALYSIS";
        public static final String SNAPSHOT = "PACKAGE_SNAPSHOT";
    }

    public static final class PRIORITY_LOAD {
        public static final String PRIORITY = "PRIORITY";
    }

    public static final class LockSettings {
        /**
         * This value is measured in DEFAULT_TIME_UNIT, giving a 30-second wait, so change the two
         * together.
         */
        public static final long DEFAULT_WAIT_TIME = 30L;
        public static final TimeUnit DEFAULT_TIME_UNIT = TimeUnit.SECONDS;
    }
}
