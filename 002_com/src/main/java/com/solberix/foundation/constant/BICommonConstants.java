/*
 * Gathers the fixed codes, keys and limits shared across the BI module into nested holder classes,
 * one per topic, such as filter conditions, column kinds, grouping, response and error codes,
 * usage-record field names and socket events. No method is declared, and every member is a static
 * field. Most are constant variables, so their values are inlined into the classes that read them,
 * and changing one means recompiling those readers too. EncodeSpecialChar's map is the exception:
 * a library call fills it when that nested class is first used. Numbers in different holders often
 * reuse the same values, so a code only has meaning together with the holder it came from.
 */
package com.solberix.foundation.constant;

import com.fr.decision.webservice.annotation.EncodeDictionary;

import java.util.Map;

/**
 * Holds no state or behaviour of its own; callers reach each value as
 * BICommonConstants.TOPIC.NAME. The annotation only silences warnings about members that nothing
 * reads.
 */
@SuppressWarnings("unused")
public class BICommonConstants {

    /**
     * Mixes sentinel ids, placeholder text and default sizes. The ids wrapped in double
     * underscores are ordinary strings, so anything compared against them must match exactly,
     * including case.
     */
    public static final class COMMON {
        public static final String ROOT_GROUP = "__root_group__";
        public static final String NO_GROUPED = "__no_group__";
        public static final String MY_ANALYSIS_GROUP = "__my_analysis_group__";
        public static final String MY_ANALYSIS = "__my_analysis__";
        public static final String MY_ANALYSIS_SHARE_TO_ME = "__share_me__";
        public static final String NEW_TABLE_ID = "__new_table_id__";
        public static final String CURRENT_TABLE = "__current_table__";
        public static final String EMPTY_FIELD = "__empty_field__";
        public static final String EMPTY_DID = "__empty_dim_id__";
        /**
         * A two-character string rather than null or the empty string, so a check for blank or
         * empty text does not treat it as empty.
         */
        public static final String EMPTY_VALUE = "--";
        public static final String COUNT_FIELD_ID = "__count_field_id__";
        public static final String TARGET_NAME_FIELD_ID = "__target_name_field_id__";
        public static final int STRING_CONTROL_STEP = 100;
        public static final long DATE_HEADER_EXPIRES = -10;
        public static final int TABLE_DEFAULT_ROW_COUNT = 20;
        /**
         * These defaults are independent ints with no link between them. For example,
         * DEFAULT_EDIT_PREVIEW_COUNT and DEFAULT_PAGE_ROW_SIZE are both 100, but changing one
         * leaves the other unchanged.
         */
        public static final int DEFAULT_ROW_COUNT = 5000;
        public static final int DEFAULT_EDIT_PREVIEW_COUNT = 100;
        public static final int DEFAULT_PAGE_ROW_SIZE = 100;
        /**
         * The filter default (20000) is twenty times the group default (1000); each is its own
         * literal, so raising one does not scale the other.
         */
        public static final int DEFAULT_ANALYSIS_FILTER_COUNT = 20000;
        public static final int DEFAULT_ANALYSIS_GROUP_COUNT = 1000;
        //表更新方式默认全局
        public static final int DEFAULT_UPDATE_TYPE = 1;
        public static final String ENGINE_PATH = "path";
        public static final String WARNING = "warning";
        /**
         * NULL and UNDEFINED are the words themselves held as strings. They equal only text
         * spelled that way, never a Java null reference.
         */
        public static final String NULL = "null";
        public static final String UNDEFINED = "undefined";
        public static final String MENU_DASHBOARD = "BI-Menu_Dashboard";
        public static final String DATA_CONFIG = "BI-Menu_Data_Config";
        /**
         * Holds a different string from MY_ANALYSIS_GROUP, so the name value and the group id are
         * separate, and using one in place of the other changes what matches.
         */
        public static final String MY_ANALYSIS_GROUP_NAME = "BI-My_Analysis";
        public static final String SOMEONES_ANALTSIS_GROUP_NAME = "BI-Analysis_Package";
        public static final String SOMEONES_HANDOVER_GROUP_NAME = "BI-Handover_Table";
        public static final String MY_SHARE_TO_ME_ANALYSIS_PACKAGE = "BI-Basic_Shared_Analysis";
        /**
         * Lacks the double-underscore wrapping that SYSTEM_USER_NAME has, so each must be matched
         * exactly as written.
         */
        public static final String SYSTEM_TIME = "SYSTEM_TIME";
        public static final String SYSTEM_USER_NAME = "__system_user_name__";
    }

    /**
     * The ids are negative numbers stored as strings. Comparisons must use String equality, and
     * "-1" never equals the int -1.
     */
    public static final class TEMPLATE {
        public static final String CREATE_BY_ME_ID = "-1";
        public static final String SHARE_TO_ME_ID = "-2";
        public static final String BI_ROOT_ID = "-3";
        public static final String PLATFORM_ROOT_ID = "-4";
        /**
         * Property-name strings, kept apart from the numeric-looking ids above.
         */
        public static final String IS_MINE = "isMine";
        public static final String IS_SHARED = "isShared";
        public static final String IS_PLATFORM = "isPlatform";
    }

    /**
     * Numbered 1 through 7 with no zero, so an int field left at its default of 0 matches none of
     * these kinds.
     */
    public static final class TABLE {
        public static final int DATABASE = 1;
        public static final int SQL = 2;
        public static final int EXCEL = 3;
        public static final int ANALYSIS = 4;
        public static final int SERVER = 5;
        public static final int OLD_ETL = 6;
        public static final int DATA_MINING = 7;
    }

    /**
     * The first seven kinds step by 16, from NONE at 0 to TARGET_NAME at 96. From 96 the codes
     * rise by one up to 107, so no new code can take a value between 97 and 107.
     */
    public static final class COLUMN {
        public static final int NONE = 0;
        public static final int STRING = 16;
        public static final int NUMBER = 32;
        public static final int DATE = 48;
        public static final int COUNTER = 64;
        public static final int ROW = 80;
        public static final int TARGET_NAME = 96;
        /**
         * CALCULATE through TRANSFORM_FROM_DATE_CREATED_BY_CALC use every value from 97 to 107. A
         * new derived kind would start at 108.
         */
        public static final int CALCULATE = 97;
        public static final int TRANSFORM_FROM_NUMBER = 98;
        public static final int TRANSFORM_FROM_CALC = 99;
        public static final int TRANSFORM_FROM_STRING = 100;
        public static final int TRANSFORM_FROM_DATE = 101;
        public static final int STRING_FROM_AGG_CALC = 102;
        public static final int DATE_FROM_AGG_CALC = 103;
        public static final int STRING_CREATED_BY_CALC = 104;
        public static final int DATE_CREATED_BY_CALC = 105;
        public static final int TRANSFORM_FROM_STRING_CREATED_BY_CALC = 106;
        public static final int TRANSFORM_FROM_DATE_CREATED_BY_CALC = 107;
    }

    /**
     * The string, number and date filter groups use disjoint numbers. String uses 1–10, 38–39, 56,
     * 59–67 and 88–89. Number uses 11–22, 54–55, 57, 68–75 and 86–87. Date uses 23–32, 40–53, 58,
     * 76–85 and 90–91. A code therefore shows on its own which group it belongs to. A new code
     * must avoid all of these and 33–37, which ANALYSIS_FILTER_TYPE uses.
     */
    public static final class ANALYSIS_FILTER_STRING {
        public static final int BELONG_VALUE = 1;
        public static final int NOT_BELONG_VALUE = 2;
        public static final int CONTAIN = 3;
        public static final int NOT_CONTAIN = 4;
        public static final int BEGIN_WITH = 5;
        public static final int NOT_BEGIN_WITH = 6;
        public static final int END_WITH = 7;
        public static final int NOT_END_WITH = 8;
        public static final int IS_NULL = 9;
        public static final int NOT_NULL = 10;
        /**
         * TOP_N is 38 here, 19 in the number group and 29 in the date group. The same name carries
         * a different value in each, so pick the holder that matches the field's type.
         */
        public static final int TOP_N = 38;
        public static final int BOTTOM_N = 39;
        /**
         * Each widget-value variant has its own code, far from the plain condition it mirrors. For
         * example, CONTAIN is 3 while CONTAIN_WIDGET_VALUE is 60.
         */
        public static final int BELONG_WIDGET_VALUE = 56;
        public static final int NOT_BELONG_WIDGET_VALUE = 59;
        public static final int CONTAIN_WIDGET_VALUE = 60;
        public static final int NOT_CONTAIN_WIDGET_VALUE = 61;
        public static final int BEGIN_WITH_WIDGET_VALUE = 62;
        public static final int END_WITH_WIDGET_VALUE = 63;
        public static final int NOT_BEGIN_WITH_WIDGET_VALUE = 64;
        public static final int NOT_END_WITH_WIDGET_VALUE = 65;
        public static final int TOP_N_WIDGET_VALUE = 66;
        public static final int BOTTOM_N_WIDGET_VALUE = 67;
        public static final int BELONG_STRING_WIDGET_VALUE = 88;
        public static final int NOT_BELONG_STRING_WIDGET_VALUE = 89;
    }


    /**
     * Apart from 54–55 and 57, the codes fit in 11–22 and 68–75 plus 86–87, so the number group is
     * not one contiguous block.
     */
    public static final class ANALYSIS_FILTER_NUMBER {
        public static final int BELONG_VALUE = 11;
        public static final int NOT_BELONG_VALUE = 12;
        public static final int EQUAL_TO = 13;
        public static final int NOT_EQUAL_TO = 14;
        public static final int LARGE = 15;
        public static final int SMALL = 16;
        public static final int LARGE_OR_EQUAL = 17;
        public static final int SMALL_OR_EQUAL = 18;
        public static final int TOP_N = 19;
        public static final int BOTTOM_N = 20;
        public static final int IS_NULL = 21;
        public static final int NOT_NULL = 22;
        /**
         * 54 and 55 sit between the date group's 52–53 and the string group's 56, in a stretch
         * where the three groups take turns.
         */
        public static final int BELONG_STRING_VALUE = 54;
        public static final int NOT_BELONG_STRING_VALUE = 55;
        public static final int BELONG_WIDGET_VALUE = 57;
        public static final int EQUAL_TO_WIDGET_VALUE = 68;
        public static final int NOT_EQUAL_TO_WIDGET_VALUE = 69;
        public static final int LARGE_WIDGET_VALUE = 70;
        public static final int SMALL_WIDGET_VALUE = 71;
        public static final int LARGE_OR_EQUAL_WIDGET_VALUE = 72;
        public static final int SMALL_OR_EQUAL_WIDGET_VALUE = 73;
        public static final int TOP_N_WIDGET_VALUE = 74;
        public static final int BOTTOM_N_WIDGET_VALUE = 75;
        public static final int BELONG_STRING_VALUE_WIDGET_VALUE = 86;
        public static final int NOT_BELONG_STRING_VALUE_WIDGET_VALUE = 87;
    }

    /**
     * Starts at 0, unlike the filter codes. SETTLED and AVG are small values that only make sense
     * where a number filter's comparison value is read.
     */
    public static final class ANALYSIS_FILTER_NUMBER_VALUE {
        public static final int SETTLED = 0;
        public static final int AVG = 1;
    }

    /**
     * The codes are declared out of numeric order: 46–51 are listed before 40–45. Sorted by value,
     * 40 to 53 form one unbroken block owned by this group.
     */
    public static final class ANALYSIS_FILTER_DATE {
        public static final int BELONG_VALUE = 23;
        public static final int NOT_BELONG_VALUE = 24;
        public static final int LESS_THAN = 25;
        public static final int MORE_THAN = 26;
        public static final int EQUAL_TO = 27;
        public static final int NOT_EQUAL_TO = 28;
        public static final int TOP_N = 29;
        public static final int BOTTOM_N = 30;
        public static final int IS_NULL = 31;
        public static final int NOT_NULL = 32;
        public static final int BEGIN_WITH = 46;
        public static final int NOT_BEGIN_WITH = 47;
        public static final int END_WITH = 48;
        public static final int NOT_END_WITH = 49;
        public static final int CONTAIN = 50;
        public static final int NOT_CONTAIN = 51;
        /**
         * The date-widget comparisons take 40–45, directly below the text-style date conditions at
         * 46–51.
         */
        public static final int BELONG_DATE_WIDGET_VALUE = 40;
        public static final int NOT_BELONG_DATE_WIDGET_VALUE = 41;
        public static final int EQUAL_TO_DATE_WIDGET_VALUE = 42;
        public static final int NOT_EQUAL_TO_DATE_WIDGET_VALUE = 43;
        public static final int LESS_THAN_DATE_WIDGET_VALUE = 44;
        public static final int MORE_THAN_DATE_WIDGET_VALUE = 45;
        public static final int BELONG_STRING_VALUE = 52;
        public static final int NOT_BELONG_STRING_VALUE = 53;
        public static final int BELONG_WIDGET_VALUE = 58;
        public static final int TOP_N_WIDGET_VALUE = 76;
        public static final int BOTTOM_N_WIDGET_VALUE = 77;
        public static final int BEGIN_WITH_WIDGET_VALUE = 78;
        public static final int NOT_BEGIN_WITH_WIDGET_VALUE = 79;
        public static final int END_WITH_WIDGET_VALUE = 80;
        public static final int NOT_END_WITH_WIDGET_VALUE = 81;
        public static final int CONTAIN_WIDGET_VALUE = 82;
        public static final int NOT_CONTAIN_WIDGET_VALUE = 83;
        public static final int BELONG_STRING_VALUE_WIDGET_VALUE = 84;
        public static final int NOT_BELONG_STRING_VALUE_WIDGET_VALUE = 85;
        /**
         * 90 and 91 are the highest codes across the three field-type groups, so the next unused
         * value after them is 92.
         */
        public static final int DATE_GROUP_BELONG_DATE_WIDGET_VALUE = 90;
        public static final int DATE_GROUP_NOT_BELONG_DATE_WIDGET_VALUE = 91;
    }

    /**
     * NONE is 1, the same value as ANALYSIS_FILTER_STRING.BELONG_VALUE, so where the code is read
     * decides which one it means. The other four codes fill 33–37, a gap that none of the
     * field-type groups use. All six values match AUTH_FILTER's NONE through EMPTY_CONDITION one
     * to one.
     */
    public static final class ANALYSIS_FILTER_TYPE {
        public static final int NONE = 1;
        public static final int FORMULA = 33;
        public static final int AND = 34;
        public static final int OR = 35;
        public static final int EMPTY_FORMULA = 36;
        public static final int EMPTY_CONDITION = 37;
    }

    /**
     * Region codes are digit strings, so "10000" and the int 10000 never compare equal. The three
     * values step by 10000.
     */
    public static final class REGION {
        public static final String DIMENSION1 = "10000";
        public static final String DIMENSION2 = "20000";
        public static final String TARGET1 = "30000";
    }

    /**
     * Categories run 1 to 10 with no gaps and no zero.
     */
    public static final class FUNCTION {
        public static final int TEXT = 1;
        public static final int MATH = 2;
        public static final int DATE = 3;
        public static final int ARRAY = 4;
        public static final int LOGIC = 5;
        public static final int OTHER = 6;
        public static final int AGG = 7;
        public static final int COMMON = 8;
        public static final int TABLE_CAL = 9;
        public static final int FIXED_CAL = 10;
    }

    /**
     * Only two engine kinds are declared, 1 and 2. Any other number matches neither.
     */
    public static final class ENGINE_TYPE {
        public static final int DIRECT = 1;
        public static final int SPIDER = 2;
    }

    /**
     * Values 0–3 are general grouping modes, and the date intervals mostly run from 5 to 21.
     * MONTH_DAY (48) and NUMBER_GROUP (26) sit outside that run, and 4 and 22–25 have no name
     * here.
     */
    public static final class GROUP {
        public static final int NO_GROUP = 0;
        public static final int AUTO_GROUP = 1;
        public static final int CUSTOM_GROUP = 2;
        public static final int CUSTOM_NUMBER_GROUP = 3;
        //日期组间隔返回type
        public static final int YMD = 5;
        public static final int Y = 6;
        public static final int S = 7;
        public static final int M = 8;
        public static final int W = 9;
        public static final int D = 10;
        /**
         * ID_GROUP (11) and WEEK_COUNT (12) sit inside the 5–21 run of date intervals. A range
         * test such as 5 ≤ type ≤ 21 therefore also accepts them.
         */
        public static final int ID_GROUP = 11;
        public static final int WEEK_COUNT = 12;
        public static final int HOUR = 13;
        public static final int MINUTE = 14;
        public static final int SECOND = 15;
        public static final int YS = 16;
        public static final int YM = 17;
        public static final int YW = 18;
        public static final int YMDH = 19;
        public static final int YMDHM = 20;
        public static final int YMDHMS = 21;
        /**
         * 48 also appears as COLUMN.DATE and ANALYSIS_FILTER_DATE.END_WITH. The shared number
         * means nothing across holders; it is read only as a group type here.
         */
        public static final int MONTH_DAY = 48;
        public static final int NUMBER_GROUP = 26;
    }


    /**
     * Numbering starts at 3 and ends with RECORD_COUNT at 11. 1 and 2 have no name in this holder.
     */
    public static class SUMMARY_TYPE {
        public static final int SUM = 3;
        public static final int MAX = 4;
        public static final int MIN = 5;
        public static final int AVG = 6;
        public static final int MIDDLE_VALUE = 7;
        public static final int STANDARD_DEVIATION = 8;
        public static final int VARIANCE = 9;
        public static final int DISTINCT_COUNT = 10;
        public static final int RECORD_COUNT = 11;
    }

    /**
     * STATIC, DYNAMIC and EMPTY take 1–3, and the nested PARAM and OFFSET each restart at 1.
     * STATIC, YEAR and CURRENT all hold 1, and only the holder they are read through tells them
     * apart.
     */
    public static class DATE_TYPE {
        public static final int STATIC = 1;
        public static final int DYNAMIC = 2;
        public static final int EMPTY = 3;

        /**
         * Six units from YEAR (1) to WORK_DAY (6), with WORK_DAY listed after DAY.
         */
        public static final class PARAM {
            public static final int YEAR = 1;
            public static final int QUARTER = 2;
            public static final int MONTH = 3;
            public static final int WEEK = 4;
            public static final int DAY = 5;
            public static final int WORK_DAY = 6;
        }

        /**
         * CURRENT, BEGIN and END take 1–3. A 0 matches none of them.
         */
        public static final class OFFSET {
            public static final int CURRENT = 1;
            public static final int BEGIN = 2;
            public static final int END = 3;
        }
    }

    /**
     * The three kinds take 1–3. A one-to-many relation read from the other side corresponds to
     * MANY_TO_ONE, which has its own code 3, not 2.
     */
    public static final class RELATION_TYPE {
        public static final int ONE_TO_ONE = 1;
        public static final int ONE_TO_MANY = 2;
        public static final int MANY_TO_ONE = 3;
    }

    /**
     * MULTI and ALL are 1 and 2. Nothing here is named for 0.
     */
    public static class SELECTION_TYPE {
        public static final int MULTI = 1;
        public static final int ALL = 2;
    }


    /**
     * AUTO is 0 and STRING, NUMBER and DATE are 1–3. These differ from COLUMN's STRING 16, NUMBER
     * 32 and DATE 48, so moving between the two holders needs an explicit mapping.
     */
    public static final class FORMULA_GENERATE_TYPE {
        public static final int AUTO = 0;
        public static final int STRING = 1;
        public static final int NUMBER = 2;
        public static final int DATE = 3;
    }

    /**
     * ALL_PAGE uses -1 as a sentinel, as ROW_COUNT.ALL and TREE_REQ_TYPE.ALL_DATA do. MAX_LINE is
     * 1,000,000.
     */
    public static final class EXPORT {
        public static final int ALL_PAGE = -1;
        public static final int MAX_LINE = 1000000;
    }

    public static final class TREE {
        /**
         * Page size for tree items, matching COMMON.DEFAULT_PAGE_ROW_SIZE at 100 but declared
         * separately.
         */
        public static final int TREE_ITEM_COUNT_PER_PAGE = 100;

        /**
         * Declared out of numeric order: SELECT_DATA is 3 and ADJUST_DATA is 2. By value the set
         * runs from -1 to 5 with no gaps.
         */
        public static final class TREE_REQ_TYPE {
            public static final int ALL_DATA = -1;
            public static final int DEFAULT_DATA = 0;
            public static final int INIT_DATA = 1;
            public static final int SELECT_DATA = 3;
            public static final int ADJUST_DATA = 2;
            public static final int GET_SELECTED_DATA = 4;
            public static final int UNSELECT_DATA = 5;

        }
    }

    /**
     * POINT is 0 and INTERVAL is 1, so an int field left at its default reads as POINT.
     */
    public static final class DATE_TIME_TYPE {
        public static final int POINT = 0;
        public static final int INTERVAL = 1;
    }

    /**
     * Status codes are strings. The first eight run from 62400000 to 62400007, while the last four
     * use 61300417, 61300418, 61300423 and 61300424, so they do not form one run.
     * ErrorCode.WIDGET_NO_DATA and WIDGET_NO_AUTH reuse NO_DATA's and NO_AUTHORITY's strings.
     */
    public static final class RES_STATUS {
        public static final String NORMAL = "62400000";
        public static final String ERROR = "62400001";
        public static final String DATA_MISS = "62400002";
        public static final String NO_AUTHORITY = "62400003";
        public static final String NO_DATA = "62400004";
        public static final String INCOMPLETE_DATA = "62400005";
        public static final String TOO_LARGE_DATA = "62400006";
        public static final String EXCEL_OUT_OF_MAX_ROW = "62400007";
        public static final String TOO_LARGE_DATA_FOR_QUICK_ANALYSIS = "61300417";
        public static final String DEDIAN_DISINCT_ERROR = "61300418";
        public static final String FAST_ETL_OUT_OF_ROW_ERROR = "61300423";
        public static final String FAST_ETL_OUT_OF_MEM_ERROR = "61300424";
    }

    /**
     * NONE through EMPTY_CONDITION hold the same values as ANALYSIS_FILTER_TYPE, and
     * FALSE_CONDITION adds 38. POSITIVE/REVERSE and NORMAL_DATE/DYNAMIC_DATE reuse 1 and 2, so
     * NONE, POSITIVE and NORMAL_DATE are all 1 and are told apart only by the setting that reads
     * them.
     */
    public static final class AUTH_FILTER {
        public static final int NONE = 1;
        public static final int FORMULA = 33;
        public static final int AND = 34;
        public static final int OR = 35;
        public static final int EMPTY_FORMULA = 36;
        public static final int EMPTY_CONDITION = 37;
        public static final int FALSE_CONDITION = 38;
        public static final int POSITIVE = 1;
        public static final int REVERSE = 2;
        public static final int NORMAL_DATE = 1;
        public static final int DYNAMIC_DATE = 2;

        /**
         * The string conditions use every value from 10 to 23. 10 is
         * ANALYSIS_FILTER_STRING.NOT_NULL in the analysis holder, so authority codes and analysis
         * filter codes cannot be mixed.
         */
        public static final class STRING {
            public static final int BELONG_VALUE = 10;
            public static final int BELONG_USER = 11;
            public static final int NOT_BELONG_VALUE = 12;
            public static final int NOT_BELONG_USER = 13;
            public static final int CONTAIN = 14;
            public static final int NOT_CONTAIN = 15;
            public static final int IS_NULL = 16;
            public static final int NOT_NULL = 17;
            public static final int BEGIN_WITH = 18;
            public static final int END_WITH = 19;
            public static final int NOT_BEGIN_WITH = 20;
            public static final int NOT_END_WITH = 21;
            public static final int VAGUE_CONTAIN = 22;
            public static final int NOT_VAGUE_CONTAIN = 23;
        }

        /**
         * Uses 48–55 and 58–63. 56 and 57 have no name in this holder.
         */
        public static final class NUMBER {
            public static final int EQUAL_TO = 48;
            public static final int NOT_EQUAL_TO = 49;
            public static final int BELONG_VALUE = 50;
            public static final int BELONG_USER = 51;
            public static final int NOT_BELONG_VALUE = 52;
            public static final int NOT_BELONG_USER = 53;
            public static final int IS_NULL = 54;
            public static final int NOT_NULL = 55;
            public static final int LARGE = 58;
            public static final int LARGE_OR_EQUAL = 59;
            public static final int SMALL = 60;
            public static final int SMALL_OR_EQUAL = 61;
            public static final int TOP_N = 62;
            public static final int BOTTOM_N = 63;
        }

        /**
         * The date conditions fill 70 to 79 without gaps, above the number block that ends at 63.
         */
        public static final class DATE {
            public static final int BELONG_VALUE = 70;
            public static final int NOT_BELONG_VALUE = 71;
            public static final int EARLY_THAN = 72;
            public static final int LATER_THAN = 73;
            public static final int EQUAL_TO = 74;
            public static final int NOT_EQUAL_TO = 75;
            public static final int TOP_N = 76;
            public static final int BOTTOM_N = 77;
            public static final int IS_NULL = 78;
            public static final int NOT_NULL = 79;
        }
    }

    /**
     * Most codes are strings of the form 613100xx, declared out of numeric order. For example,
     * WIDGET_ABSENT (61310064) comes before REPORT_WRITE_FAIL (61310060). Search this class and
     * its nested holders for a value before adding one.
     */
    public static class ErrorCode {
        //连接被拒绝
        public static final String CONNECT_REJECT = "61310001";
        //字段不存在
        public static final String FIELD_ABSENT = "61310002";
        //字段繁忙
        public static final String FIELD_BUSYNESS = "61310003";
        //字段已存在
        public static final String FIELD_DUPLICATE = "61310004";
        //没有字段权限
        public static final String FIELD_NO_AUTH = "61310005";
        //不存在分组
        public static final String GROUP_ABSENT = "61310006";
        //分组繁忙
        public static final String GROUP_BUSYNESS = "61310007";
        //分组名称已存在
        public static String GROUP_DUPLICATE = "61310008";
        //没有分组权限
        public static final String GROUP_NO_AUTH = "61310009";
        //不存在分析包 或者 在访问仪表板的时候分析包或仪表板被删除了
        public static final String PACKAGE_ABSENT = "61310010";
        //分析包繁忙
        public static final String PACKAGE_BUSYNESS = "61310011";
        //分析包名称已存在
        public static final String PACKAGE_DUPLICATE = "61310012";
        //没有分析包权限
        public static final String PACKAGE_NO_AUTH = "61310013";
        //不存在表
        public static final String TABLE_ABSENT = "61310014";
        //表繁忙
        public static final String TABLE_BUSYNESS = "61310015";
        //表已经存在
        public static final String TABLE_DUPLICATE = "61310016";
        //没有表权限
        public static final String TABLE_NO_AUTH = "61310017";
        //不存在关联
        public static final String RELATION_ABSENT = "61310018";
        //关联繁忙
        public static final String RELATION_BUSYNESS = "61310019";
        //关联已存在
        public static final String RELATION_DUPLICATE = "61310020";
        //没有关联权限
        public static final String RELATION_NO_AUTH = "61310021";
        //表类型不支持
        public static final String TABLE_TYPE_UN_SUPPORT = "61310022";
        //服务不支持
        public static final String SERVICE_UN_SUPPORT = "61310023";
        //无效的参数
        public static final String INVALID_PARAMETER = "61310024";
        //名字重复
        public static final String DUPLICATE_NAME = "61310025";
        //非法关联
        public static final String ILLEGAL_RELATION = "61310026";
        //路径不存在
        public static final String PATH_ABSENT = "61310027";
        //路径没有权限
        public static final String PATH_NO_AUTH = "61310028";
        //表操作不支持
        public static final String TABLE_OPERATION_UN_SUPPORT = "61310029";
        //表不可达
        public static final String TABLE_UN_REACHABLE = "61310030";
        //分析操作不安全
        public static final String ANALYSIS_OPERATION_UN_SAFE = "61310031";
        //仪表板名字重复
        public static final String REPORT_DUPLICATE = "61310032";
        //仪表板不存在
        public static final String REPORT_ABSENT = "61310033";
        //组件不存在
        public static final String WIDGET_ABSENT = "61310064";
        //仪表板cache写失败
        public static final String REPORT_WRITE_FAIL = "61310060";
        //仪表板样式不存在
        public static final String REPORT_STYLE_ABSENT = "61310061";
        //仪表板样式名字已存在
        public static final String REPORT_STYLE_DUPLICATE = "61310062";
        //仪表板目录不存在
        public static final String REPORT_DIR_ABSENT = "61310034";
        //仪表板存在空名
        public static final String REPORT_NULL_NAME = "61310050";
        //公共链接关闭
        public static final String PUBLIC_LINK_SHUTDOWN = "61310051";
        //公共链接验证不通过
        public static final String PUBLIC_LINK_CHECK_FALSE = "61310054";
        //公共链接不可读
        public static final String PUBLIC_LINK_REJECT = "61310055";
        //公共链接输入token错误
        public static final String PUBLIC_TOKEN_VALIDATE = "61310056";
        //公共链接输入用户名或密码错误
        public static final String PUBLIC_VALIDATE = "61310057";
        //公共链接移动端登录校验错误
        public static final String PUBLIC_MOBILE_LOGIN_VALIDATE = "61310058";
        //公共链接token超时
        public static final String PUBLIC_MOBILE_TOKEN_TIME_OUT = "61310059";
        //共享分享关闭
        public static final String SHARE_SHUTDOWN = "61310052";
        //组件类型不支持
        public static final String WIDGET_TYPE_UN_SUPPORT = "61310036";
        //引擎服务异常
        public static final String ENGINE_SERVICE_EXCEPTION = "61310037";
        //仪表板生命周期错误
        public static final String LIFECYCLE_ERROR = "61310044";
        //仪表板忙
        public static final String REPORT_BUSYNESS = "61310045";
        //仪表板超时
        public static final String REPORT_HANGOUT = "61310046";
        //未知错误
        public static final String UNDEFINED_EXCEPTION = "61310048";
        //组件无数据
        public static final String WIDGET_NO_DATA = "62400004";
        //组件无权限
        public static final String WIDGET_NO_AUTH = "62400003";
        //仪表板session关闭
        public static final String SESSION_SHUTDOWN_EXCEPTION = "61310049";
        //session 丢失
        public static final String SESSION_MISS_EXCEPTION = "61310053";
        //自循环
        public static final String SELF_CIRCLE_INFINITE_LOOP = "61600001";

        /**
         * SAVE_ERROR, UPDATE_ERROR and REMOVE_ERROR hold 61310032–61310034, the same strings as
         * REPORT_DUPLICATE, REPORT_ABSENT and REPORT_DIR_ABSENT in the enclosing class. The string
         * alone therefore does not show which of the pair was raised. SAVE_LENGTH_ERROR sits in
         * the 613003xx range instead.
         */
        public static class DAO_ERROR_CODE {
            public static final String SAVE_ERROR = "61310032";
            public static final String UPDATE_ERROR = "61310033";
            public static final String REMOVE_ERROR = "61310034";
            public static final String SELECT_ERROR = "61310035";
            public static final String SAVE_LENGTH_ERROR = "61300302";
        }

        /**
         * Holds a single code, 61310038, which falls between ENGINE_SERVICE_EXCEPTION (61310037)
         * and the Excel codes starting at 61310039.
         */
        public static class UPDATE_INFO_CODE {
            //定时任务的更新码为空
            public static final String EMPTY_CODE = "61310038";
        }

        /**
         * The five file and sheet codes take 61310039–61310043, and SHEET_OUT_OF_LIMIT takes
         * 61310063. The three export codes are ints, not strings, so they are compared numerically
         * and never match a String code.
         */
        public static class EXCEL_ERROR_CODE {
            //excel的列名和类型的sort和name为空
            public static final String SORT_OR_NAME_ERROR = "61310039";
            //excel的列名和列的类型与数量不对等
            public static final String TYPE_OR_QUANTITY_ERROR = "61310040";
            //excel格式错误
            public static final String FILE_TYPE_ERROR = "61310041";
            //sheet不存在或者为空
            public static final String SHEET_ERROR = "61310042";
            //表头不是第一行
            public static final String TABLE_HEADER_ERROR = "61310043";
            //excel表sheet数超限
            public static final String SHEET_OUT_OF_LIMIT = "61310063";
            //导出校验数据无权限
            public static final int EXPORT_NO_AUTH = 401;
            //导出无行权或列权
            public static final int EXPORT_NO_DATA_AUTH = 410;
            //导出超出最大导出限制
            public static final int EXPORT_OUT_OF_MAX_CELL = 456;

        }

        /**
         * 61310047 sits between REPORT_HANGOUT (61310046) and UNDEFINED_EXCEPTION (61310048) in
         * the enclosing class.
         */
        public static class SQL_ERROR_CODE {
            //sql数据集含有非法语句
            public static final String TABLE_SQL_ERROR = "61310047";
        }

        /**
         * Six consecutive codes from 61100001 to 61100006, in their own 611000xx block away from
         * the other error codes.
         */
        public static class LICENSE_ERROR {
            public static final String NO_SPIDER_ENGINE_LICENSE_EXCEPTION = "61100001";
            public static final String INCORRENT_SPIDER_ENGINE_ACTIVE_NODES_EXCEPTION = "61100002";
            public static final String NO_DATA_MINE_LICENSE_EXCEPTION = "61100003";
            public static final String NO_CHART_LICENSE_EXCEPTION = "61100004";
            public static final String NO_MAP_LICENSE_EXCEPTION = "61100005";
            public static final String NO_SHOW_MOBILE_REPORT_LICENSE_EXCEPTION = "61100006";
        }

        /**
         * Seven consecutive codes from 61500001 to 61500007. The next free value in this block is
         * 61500008.
         */
        public static class FORMULA_ERROR {
            public static final String COMMON_WRONG_SYNTAX = "61500001";
            public static final String DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER = "61500002";
            public static final String AGGRESSIVE_FIELD_STANDING_BESIDES_DIS_AGGRESSIVE_FIELD = "61500003";
            public static final String AGGRESSIVE_FIELD_IN_DEFAULT_AGGRESSIVE_FUNCTION = "61500004";
            public static final String DEFAULT_AGGRESSIVE_FUNCTION_NOT_WITH_ONLY_ONE_CHILD = "61500005";
            public static final String RAPID_CALCULATE_FUNCTION_WITH_NOT_CONSTANT_OPTION = "61500006";
            public static final String RAPID_CALCULATE_FUNCTION_WITH_NOT_AGGRESSIVE_PARAM = "61500007";
        }
    }


    /**
     * Holds names and field keys for usage records. Several keys are spelled almost alike, so each
     * must be copied exactly rather than retyped.
     */
    public static final class HONEYPOT {
        //蜜罐上传的默认路径
        public static final String DEFAULT_URL = "https://cloud.vendor.example/api/monitor/BI/single";
        //蜜罐上传成功后存储的 key 值
        public static final String URL_KEY = "bi.login.point";

        //记录系统使用情况的蜜罐
        public static final String REPORT_EXECUTE_RECORD = "BI-Report_Execute_Record";
        //蜜罐上传的数据中用来标记类型的字段名
        public static final String BI_REPORT_EXECUTE_NAME = "BIExecute";
        //规范化提交的蜜罐
        public static final String NORMALZATION_HONEYPOT = "BI-Normalization_Honeypot";
        //蜜罐上传的数据中用来标记类型的字段名
        public static final String HONEYPOT_NAME = "honeypot";

        //记录表被分析的情况
        public static final String HONEY_POT = "BI-Honeypot";
        public static final String TYPE = "BI-Honeypot_Type";
        public static final String TIME = "BI-Honeypot_Time";
        public static final String USER = "BI-Honeypot_User";
        public static final String USER_TYPE = "BI-Honeypot_User_Type";
        /**
         * ADDR holds a key string, not an address value.
         */
        public static final String ADDR = "BI-Honeypot_Ip";
        public static final String TABLE_NAME = "BI-Honeypot_Table_Name";
        /**
         * Holds the same string as CURRENT_TABLE_TRANSFER_NAME below, so a record keyed by either
         * field shows the same key.
         */
        public static final String TABLE_TRANSFER_NAME = "BI-Honeypot_Transfer_Name";
        public static final String COUNT = "BI-Honeypot_Count";
        /**
         * Differs from CURRENT_TABLE_ID ("...Table_ID") only in letter case. Case-sensitive
         * matching treats them as two distinct keys.
         */
        public static final String TABLE_ID = "BI-Honeypot_Table_Id";
        /**
         * Drops the Honeypot segment that the neighbouring keys carry, so a prefix check on
         * "BI-Honeypot_" would miss it.
         */
        public static final String ANALYSIS_TIME = "BI-Analysis_Time";
        //蜜罐记录必填项
        public static final String COMPANY_NAME = "BI-Basic_Honeypot_Company_Name";
        /**
         * Each of these required-field keys uses the "BI-Basic_Honeypot_" prefix, unlike the table
         * keys above.
         */
        public static final String PROJECT_NAME = "BI-Basic_Honeypot_Project_Name";
        public static final String COMPANY_ID = "BI-Basic_Honeypot_Company_ID";
        public static final String VERSION = "BI-Basic_Honeypot_Version";
        public static final String ROLE = "BI-Basic_Honeypot_Role";
        public static final String USE = "BI-Basic_Honeypot_TABLE_USE";
        public static final String PARAM = "BI-Basic_Honeypot_Param";
        /**
         * PARAMS is the short lower-case "param", separate from the longer PARAM key one line up.
         */
        public static final String PARAMS = "param";

        //报表和表关联关系记录蜜罐
        public static final String REPORT_WITH_TABLE_RELATION_HONEYPOT = "BI-Report_With_Table_Relation_Honeypot";
        //蜜罐上传的数据中用来标记类型的字段名
        public static final String REPORT_WITH_TABLE_RELATION_NAME = "dashboard";
        //上一级资源创建者
        public static final String RESOURCE_SUPER_CREATOR = "BI-Basic_Honeypot_Resource_Super_Creator";
        //创建者，用于资源被创建时回传使用
        public static final String CREATOR = "BI-Basic_Creator_Colon";
        //上一级资源详情
        public static final String RESOURCE_SUPER = "BI-Basic_Honeypot_Resource_Super";
        //上一级连接的流转名
        public static final String RESOURCE_SUPER_TRANSFER_NAME = "BI-Basic_Honeypot_Resource_Super_Transfer_Name";
        //上一级连接的源名
        public static final String RESOURCE_SUPER_ORIGIN_NAME = "BI-Basic_Honeypot_Resource_Super_Origin_Name";
        //上一级连接的id
        public static final String RESOURCE_SUPER_ID = "BI-Basic_Honeypot_Super_Id";
        //当前资源属性
        public static final String RESOURCE_SUB = "BI-Basic_Honeypot_Resource_Sub";
        //当前资源的流转名
        public static final String RESOURCE_SUB_TRANSFER_NAME = "BI-Basic_Honeypot_Resource_Sub_Transfer_Name";
        //当前资源的源名
        public static final String RESOURCE_SUB_ORIGIN_NAME = "BI-Basic_Honeypot_Resource_Sub_Origin_Name";
        //当前资源的id
        public static final String RESOURCE_SUB_ID = "BI-Basic_Honeypot_Resource_Sub_Id";
        //当前资源属性，被使用了几维数据集
        public static final String USED_DATASET_TRANSFER_NAME = "BI-Basic_Honeypot_Used_Dataset_Transfer_Name";
        //当前资源属性，被使用了几维数据集
        public static final String USED_DATASET_ORIGIN_NAME = "BI-Basic_Honeypot_Used_Dataset_Origin_Name";
        //当前资源属性，被使用了几维数据集
        public static final String USED_DATASET_ID = "BI-Basic_Honeypot_Used_Dataset_Id";
        //当前资源属性，被使用了几维数据集
        public static final String USED_DATASET_TYPE = "BI-Basic_Honeypot_Used_Dataset_Type";
        //当前资源属性，被使用了几维数据集
        public static final String USED_DATASET_CREATOR = "BI-Basic_Honeypot_Used_Dataset_Creator";

        //记录某张表使用的几维组件、分析包和仪表板
        public static final String LOG_HONEYPOT = "BI-Basic_Log_Honeypot";
        //蜜罐上传的数据中用来标记类型的字段名
        public static final String LOG_HONEYPOT_NAME = "logpoint";
        //当前表的id
        public static final String CURRENT_TABLE_ID = "BI-Honeypot_Table_ID";
        //当前表的流转名
        public static final String CURRENT_TABLE_TRANSFER_NAME = "BI-Honeypot_Transfer_Name";
        //当前表的类型
        public static final String CURRENT_TABLE_TYPE = "BI-Honeypot_Table_Type";
        //当前表的创建者
        public static final String CURRENT_TABLE_CREATOR = "BI-Honeypot_Table_Creator";
        //父表的id
        public static final String FATHER_TABLE_ID = "BI-Honeypot_Father_Table_ID";
        //父表的流转名
        public static final String FATHER_TABLE_TRANSFER_NAME = "BI-Honeypot_Father_Transfer_Name";
        //父表的类型
        public static final String FATHER_TABLE_TYPE = "BI-Honeypot_Father_Table_Type";
        //父表的创建者
        public static final String FATHER_TABLE_CREATOR = "BI-Honeypot_Father_Table_Creator";
        //子组件的id
        public static final String SON_WIDGET_ID = "BI-Honeypot_Son_Widget_ID";
        //子组件的流转名
        public static final String SON_WIDGET_TRANSFER_NAME = "BI-Honeypot_Son_Widget_Transfer_Name";
        //子组件的类型
        public static final String SON_WIDGET_TYPE = "BI-Honeypot_Son_Widget_Type";
        //子组件的创建者
        public static final String SON_WIDGET_CREATOR = "BI-Honeypot_Son_Widget_Creator";
        //子报表的id
        public static final String SON_REPORT_ID = "BI-Honeypot_Son_Report_ID";
        //子报表的流转名
        public static final String SON_REPORT_NAME = "BI-Honeypot_Son_Report_Transfer_Name";
        //子报表的创建者
        public static final String SON_REPORT_CREATOR = "BI-Honeypot_Son_Report_Creator";

        /**
         * 神策蜜罐，用户剩余天数，记录占比和剩余天数
         */
        public static class USER_REMAIN_HONEYPOT {
            //记录占比和剩余天数蜜罐
            public static final String USER_REMAIN_HONEYPOT = "BI-User_Remain_Honeypot";
            //记录时间
            public static final String RECORD_TIME = "BI-Basic_Honeypot_Record_time";
            //mac地址
            public static final String MAC_ADDRESS = "BI-Basic_Honeypot_Mac_Address";
            //激活码
            public static final String ACTIVATION_CODE = "BI-Basic_Honeypot_Activation_Code";
            //记录时机
            public static final String Flag = "BI-Basic_Honeypot_Flag";

            /**
             * START and START_SUCCESS are 2 and 3. Nothing here is named for 1 or 0.
             */
            public static class TYPE {
                public static final int START = 2;
                public static final int START_SUCCESS = 3;
            }
        }

        /**
         * 神策蜜罐，表使用情况统计
         */
        public static class CONSUME_FIELD {
            /**
             * Field keys in camelCase. Where they are read they must match exactly, case included.
             */
            public static final String CONSUME = "consume";
            public static final String TABLE_TYPE = "tableType";
            /**
             * CLASS holds the text "class". The field itself is named in upper case, so it does
             * not clash with the Java keyword.
             */
            public static final String CLASS = "class";
            public static final String STATUS = "status";
            public static final String RCONSUME = "rConsume";
            public static final String CONSUME_TYPE = "consumeType";
            public static final String OPERATION_TYPE = "operation";

            /**
             * DB and ANALYSIS are 1 and 2. These do not line up with TABLE.DATABASE (1) and
             * TABLE.ANALYSIS (4), so the two holders cannot be used in place of each other.
             */
            public static class TABLE_DETAIL_TYPE {
                public static final int DB = 1;
                public static final int ANALYSIS = 2;
            }

            /**
             * PREVIEW, EDIT and GENERATE take 1–3 in that order.
             */
            public static class CONSUME_DETAIL_TYPE {
                public static final int PREVIEW = 1;
                public static final int EDIT = 2;
                public static final int GENERATE = 3;
            }
        }

    }

    /**
     * Event names are case-sensitive strings. A listener registered under any other spelling would
     * not receive these events.
     */
    public static final class SOCKET_EVENT {
        //数据源更改事件
        public static final String DASHBOARD_DATA_SOURCE_CHANGE = "dashboardDataSourceChange";
        /**
         * Differs from DASHBOARD_DATA_SOURCE_CHANGE only in the leading word, so both events need
         * their own handling.
         */
        public static final String ANALYSIS_DATA_SOURCE_CHANGE = "analysisDataSourceChange";
        public static final String REPORT_SHUTDOWN = "reportShutdown";
        public static final String EDIT_TABLE = "editTable";
        public static final String UPDATE_REPORT_SESSION = "updateReportSession";
        public static final String UPDATE_TABLE_SESSION = "updateTableSession";
        public static final String TABLE_STATUS = "tableStatus";
        public static final String CHECK_UPDATE_STATUS = "checkUpdateStatus";
        public static final String TABLE_UPDATE_FINISH = "tableUpdateFinish";
        public static final String TABLE_UPDATE_FINISH_LISTENER = "tableUpdateFinishListener";
        public static final String CHART_STATUS = "chartStatus";
    }

    /**
     * The nested class is initialised on its first use, not when BICommonConstants loads. The
     * library call below runs only when CHARSET is first read.
     */
    public static final class EncodeSpecialChar {
        /**
         * Not a constant variable, so callers read this field at run time instead of having a
         * value copied into them. It holds whatever map the library call returns.
         */
        public static final Map<String, String> CHARSET = EncodeDictionary.getSpecialEncodeCharSet();
    }

    /**
     * License key strings, each with a "BI-Func_" prefix. They are compared as written.
     */
    public static final class LICENSE {
        public static final String DIREACT = "BI-Func_Direct";
        public static final String DISTRIBUTED = "BI-Func_Distributed";
        public static final String DATA_MINE = "BI-Func_Data_Mine";
        public static final String BASIC_DATA_PREPARATION = "BI-Func_Basic_Data_Preparation";
        public static final String DASHBOARD = "BI-Func_Dashboard";
        public static final String CHART = "BI-Func_Chart";
        public static final String BASIC_ANALYSIS_MODULE = "BI-Func_Basic_Analysis_Module";
    }

    /**
     * MULTI_COLUMN, TREE and LIST take 1–3. These values also appear in the TABLE holder with
     * other meanings, so read them only through TABLE_TYPE.
     */
    public static final class TABLE_TYPE {
        public static final int MULTI_COLUMN = 1;
        public static final int TREE = 2;
        public static final int LIST = 3;
    }

    /**
     * Key strings for search results, in camelCase. Every reader and writer must use these exact
     * spellings.
     */
    public static final class SEARCH_RESULT {
        public static final String PACK_MATCH_RESULT_KEY = "packMatchResult";
        public static final String PACK_FIND_RESULT_KEY = "packFindResult";
        public static final String TABLE_MATCH_RESULT_KEY = "tableMatchResult";
        public static final String TABLE_FIND_RESULT_KEY = "tableFindResult";
        public static final String TABLE_PACKAGE_MAP_KEY = "tablePackageMap";
        public static final String PACKAGE_GROUP_MAP_KEY = "packGroupPathMap";
        public static final String TABLE_RESULT_COUNT_KEY = "tableResultCount";
    }

    public static final class SEARCH_INFO {
        public static final String KEYWORD = "keyword";
        public static final String PAGE_INDEX = "pageIndex";
        public static final String CURRENT_PACK = "currentPack";
        /**
         * "currentTable" differs from COMMON.CURRENT_TABLE ("__current_table__"), so the two
         * cannot stand in for each other.
         */
        public static final String CURRENT_TABLE = "currentTable";
    }

    public static final class KEYWORD_FIND {
        public static final int NOT_MATCH = 0;//不匹配
        public static final int MATCH = 1;//匹配
        public static final int JUST_CONTAIN = 2;//仅包含
    }

    /**
     * Starts at 0, so an int field left at its default reads as VIEW.
     */
    public static final class USER_TYPE {
        public static final int VIEW = 0;
        public static final int DATA_ANALYSIS = 1;
        public static final int DATA_PROCESS = 2;
    }

    public static final class Encrypt {
        /**
         * Lower-case "aes". Whether a comparison ignores case depends on the reader, so use the
         * constant rather than retyping the name.
         */
        public static final String AES = "aes";
    }

    public static final class LOCK {
        public static final String LOCKED_BY = "lockedBy";
    }

    public static final class EXCEL_EXPORT {
        /**
         * 32767 is 2^15 − 1, the per-cell character limit of Excel workbooks. Text longer than
         * this needs shortening before it is written to one cell.
         */
        public static final int CELL_LENGTH_MAXINUM = 32767;
    }

    public static final class DETAIL_ERROR_KEY {
        public static final String PACKAGE_NO_AUTH = "PackageNoAuthError";
    }

    public static final class EXCEL_INPUT {
        public static final String BLANK_HEADER_NAME = "BlankHeader";
    }

    public static final class SQL_PREVIEW {
        /**
         * 3 × 60 × 1000 gives 180,000 milliseconds, or three minutes. The l suffix makes the last
         * literal long, so the product is computed as a long.
         */
        public static final long TIME_OUT_MILLISECONDS = 3 * 60 * 1000l;
        /**
         * Thread-name string, kept beside the timeout it goes with.
         */
        public static final String TIME_OUT_THREAD_NAME = "sql-executor";
    }

    /**
     * Each extension includes its leading dot. Matched as suffixes, "report.xlsx" ends with
     * ".xlsx" but not ".xls", so the two Excel forms stay apart.
     */
    public static final class EXCEL_FILE_NAME {
        public static final String XLS_FILE_NAME = ".xls";
        public static final String XLSX_FILE_NAME = ".xlsx";
        public static final String CSV_FILE_NAME = ".csv";
    }

    public static final class FIELD_TRANSFER_NAME {
        public static final String PA = "PA";
    }

    public static class ROW_COUNT {

        /**
         * -1 is the "no limit" sentinel, as in EXPORT.ALL_PAGE, so a row count must be checked for
         * -1 before it is used as a size.
         */
        public static final int ALL = -1; //取所有数据
        public static final int NON = 0; // 不导数据
        public static final int ONLY_ONE = 1; //只导一行数据
    }

    /**
     * States run from 1 to 4 with no zero, so an int field left at its default matches none of
     * them.
     */
    public static class FIELD_STATE_TYPE {
        public static final int NORMAL = 1;
        public static final int MISS = 2;
        public static final int NO_AUTH = 3;
        public static final int TYPE_CHANGE = 4;
    }
}
