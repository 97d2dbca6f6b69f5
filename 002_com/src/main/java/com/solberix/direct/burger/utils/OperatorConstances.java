/*
 * Gathers the string keys for ETL operator kinds, such as group, filter, join, union and the
 * script-compile operators, as static fields of one nested class.
 */
package com.solberix.direct.burger.utils;

public class OperatorConstances {
    public static class OPERATOR_NAME {
        public static String GROUP = "group";
        public static String ORDER = "order";
        public static String FILTER = "filter";
        public static String SELECT = "select";
        /**
         * The key for the field-setting operator is "setting", which differs from the field's
         * name.
         */
        public static String FIELD_SETTING = "setting";
        public static String ADD_COLUMN = "addColumn";
        public static String COLUMN_ROW_TRANS = "columnRowTrans";
        public static String FIELD_TRANS_TYPE = "fieldTransType";
        public static String UNION = "union";
        public static String JOIN = "join";
        public static String CIRCLE = "circle";
        public static String CRITERIA = "criteria";
        public static String DATAMINING = "dataMining";
        public static String RCOMPILE = "rCompile";
        public static String PYTHON_COMPILE = "pythonCompile";
    }
}
