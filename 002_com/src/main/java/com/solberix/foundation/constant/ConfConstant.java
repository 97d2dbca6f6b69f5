/*
 * Groups configuration constants. These are message keys for default table names; int codes for
 * sort order, circulator field count and single-table update mode; report field keys; and storage
 * path names. All are static finals with no state or call order.
 */
package com.solberix.foundation.constant;

public class ConfConstant {
    /**
     * These four are locale keys, not display text. Unlike the names in BIWebKeyConstants they are
     * not resolved here, so a caller must look them up.
     */
    public static final String DEFAULT_ANALSIS_NAME_KEY = "BI-Basic_Table_Default_Name_Analysis";
    public static final String USER_DEFAULT_ANALYSIS_NAME_KEY = "BI-Basic_Table_Default_Name_User_Analysis";
    public static final String DEFAULT_NEW_EXCEL_TABLE_NAME_KEY = "BI-Basic_Table_Default_Name_Excel";
    public static final String DEFAULT_NEW_SQL_TABLE_NAME_KEY = "BI-Basic_Table_Default_Name_Sql";

    public static final class SortType {
        public static final int ASC = 1;  // 升序
        public static final int DESC = 2; // 降序
    }

    public static final class CIR_CULATOR {
        public static final int ONE_FIELD = 1;
        public static final int TWO_FIELD = 2;
    }

    /**
     * Codes start at 0 here but at 1 in TaskConstant.TABLELOAD_UPDATETYPE, so ALL (0) and
     * FULL_LOAD (1) are not interchangeable.
     */
    public static final class SINGLE_TABLE_UPDATE_TYPE {
        public static final int ALL = 0; // 全量
        public static final int PART = 1; // 增量
        public static final int NEVER = 2; // 从不
    }

    public static final class REPORT_FIELD {
        public static final String LINKED_WIDGET = "linkedWidget";
        public static final String SOURCE_TEMPLATE_NAME = "sourceTemplateName";
        public static final String CLICKED = "clicked";
        public static final String PARAMETER = "parameter";
        public static final String REPORT_ID = "reportId";
    }

    public static final class SYSTEM_PATH {
        public static final String REPORT = "dashboards";
        public static final String EXT_DATA = "extdata";
        public static final String HOLIDAY_FILE = "holiday.csv";
    }
}
