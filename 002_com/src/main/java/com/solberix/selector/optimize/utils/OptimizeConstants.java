/*
 * Defines a delimiter string and one-letter codes for the query node kinds named in DESCRIPTION.
 */
package com.solberix.selector.optimize.utils;

public class OptimizeConstants {

    public final static String DELIMITER = "-";

    /**
     * Inner but non-static; its constants are still read as OptimizeConstants.DESCRIPTION.GROUP
     * without any instance.
     */
    public class DESCRIPTION {
        public static final String GROUP = "G";
        public static final String TABLE = "T";
        public static final String SORT = "S";
        public static final String LIMIT = "L";
        public static final String FILTER = "F";
        public static final String PROJECT = "P";

    }
}
