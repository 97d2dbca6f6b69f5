/*
 * Holds the string keys that name each ETL operator, such as group, filter, join or union,
 * collected in one nested holder so callers compare operator names against a single set of values.
 */
package com.solberix.burger.etl.api;

public class OperatorConstants {
    public static class OPERATOR_NAME {
        public static String GROUP = "group";
        public static String ORDER = "order";
        public static String FILTER = "filter";
        public static String SELECT = "select";
        /**
         * The key for FIELD_SETTING is "setting", which differs from the constant's own name.
         */
        public static String FIELD_SETTING = "setting";
        public static String ADD_COLUMN = "addColumn";
        public static String COLUMN_ROW_TRANS = "columnRowTrans";
        public static String FIELD_TRANS_TYPE = "fieldTransType";
        public static String UNION = "union";
        public static String JOIN = "join";
    }
}
