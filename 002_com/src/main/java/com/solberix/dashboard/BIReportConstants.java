/*
 * Groups three string constants, HANGOUT, APPLYING and NORMAL, under the nested class
 * HANGOUT_TYPE.
 */
package com.solberix.dashboard;

public class BIReportConstants {
    public static final class HANGOUT_TYPE {
        public static final String HANGOUT = "HANGOUT";
        public static final String APPLYING = "APPLYING";
        public static final String NORMAL = "NORMAL";
    }
}
