/*
 * Holds string key constants for persisted analysis settings, grouped in nested static classes;
 * LIMIT_TYPE has the same value as the limitType identifier used by AnalysisEntryInfoConf.
 */
package com.solberix.direct.persist.conf.constant;

public class AnalysisConstants {
    public static class PERSIST {
        public static final String LIMIT_TYPE = "limitType";

        public final static class EXTRA_FIELD {
            public static final String EXTRA_FIELDS = "extrafields";
            public static final String EXTRA_FIELD_ID = "fieldId";
            public static final String EXTRA_TYPE = "type";
            public static final String EXTRA_INDEX = "index";
        }
    }

}
