/*
 * Shared constants for the target adapters. They cover a filter-config key and field kinds, page
 * sizes for list and cross tables, target and dimension region ids, usage states, an output limit,
 * role types, the count field name, and, in JsonKey, the JSON property names read and written by
 * the adapters.
 */
package com.solberix.base.direct.impl.parser.targets;

public class AdapterConstants {
    //筛选配置下
    public static final String FILTER_FIELD_KEY = "filter_field";
    /**
     * These two codes tell apart a filter on a source field from a filter on an aggregated field.
     */
    public static final int FILTER_ORIGINAL_FIELD = 1;
    public static final int FILTER_AGGREGATE_FIELD = 2;
    //列表
    public static final int GROUP_PER_PAGE = 20;
    //交叉表
    public static final int CROSS_PER_PAGE_ROW = 20;
    /**
     * Together with the row constant above, this sets the page window of a cross table, in rows
     * and columns.
     */
    public static final int CROSS_PER_PAGE_COL = 7;

    /**
     * This page size is separate from the list and cross-table sizes.
     */
    public static final int NUMBER_PER_PAGE = 100;
    public static final int GET_SIZE_TYPE = 0;

    //目标区域
    public static final String TARGET_REGION_RIGHT2 = "50000";
    /**
     * Region ids are kept as strings, not ints, so they must be compared with equals.
     */
    public static final String TARGET_REGION_RIGHT1 = "40000";
    public static final String TARGET_REGION = "30000";

    //维度区域
    public static final String DIMENSION_REGION_ROW = "10000";
    /**
     * These pair with DIMENSION_REGION_ROW_FLAG and DIMENSION_REGION_COLUMN_FLAG below as the row
     * and column sides.
     */
    public static final String DIMENSION_REGION_COLUMN = "20000";

    /**
     * These single-character flags distinguish rows from columns, separately from the five-digit
     * region ids.
     */
    public static final String DIMENSION_REGION_ROW_FLAG = "1";
    public static final String DIMENSION_REGION_COLUMN_FLAG = "2";

    /**
     * These three values are mutually exclusive usage states: used and shown, used but hidden, and
     * not used.
     */
    public static final int USE_AND_SHOW = 0;
    public static final int USE_BUT_NOT_SHOW = 1;
    public static final int NOT_USED = 2;

    //计算结果
    public static final int MAX_OUTPUT_SIZE = 10000;

    //角色
    public static final int COMPANY_ROLE_TYPE = 1;
    /**
     * This code and the one above separate the two role kinds.
     */
    public static final int COUSTOM_ROLE_TYPE = 2;

    /**
     * This holds the same text that AbstractCountTargetParser passes to getCountAlias as a
     * literal, so editing this constant does not change that call.
     */
    public static final String COUNT_FIELD_NAME = "count(1)";
    /**
     * Marker string for a non-selection.
     */
    public static final String NON_SELECT = "_*_";


    /**
     * JSON property names. Lookups are case-sensitive, so each value must match the payload
     * exactly.
     */
    public static class JsonKey {
        public static final String TABLE_ID = "tableId";
        public static final String FIELD_ID = "fieldId";
        public static final String SRC = "_src";
        public static final String FIELD = "field";
        public static final String VIEW = "view";
        public static final String TYPE = "type";
        public static final String NAME = "name";
        public static final String VALUE = "value";
        public static final String VALUES = "values";


        public static final String GROUP = "group";


        public static final String USED = "used";
        public static final String REAL_DATA = "realData";
        public static final String SORT = "sort";
        public static final String SORT_TARGET = "sortTarget";
        public static final String TARGET_ID = "targetId";

        public static final String TARGET_RELATION = "targetRelation";

        public static final String DIMENSION_MAP = "dimensionMap";
        public static final String DIMENSIONS = "dimensions";
        public static final String INIT_TIME = "initTime";

        public static final String LINKED_WIDGET = "linkedWidget";

        //点击事件相关
        public static final String CLICKED = "clicked";
        public static final String DID = "dId";
        public static final String TEXT = "text";

        public static final String GLOBAL_FILTER = "globalFilter";

        public static final String SOURCE_TARGET_FIELDS = "sourceTargetFields";
        public static final String TARGET_FIELD_ID = "targetFieldId";
        public static final String SOURCE_FIELD_ID = "sourceFieldId";
        public static final String IS_PASS_VALUE = "isPassValue";

        public static final String JUMP = "jump";

        public static final String TEXT_OPTIONS = "textOptions";

        public static final String SELECTED_VALUES = "selectedValues";

        public static final String NOT_SELECTED_VALUE = "notSelectedValue";

        public static final String PARENT_VALUES = "parentValues";

        public static final String SORT_SEQUENCE = "sortSequence";

        public static final String DETAILS = "details";

        public static final String TREE_OPTIONS = "treeOptions";

        public static final String CHECK_STATE = "checkState";

        public static final String KEYWORD = "keyword";
        public static final String KEYWORDS = "keywords";

        public static final String TIMES = "times";
        public static final String FILTER = "filter";
        public static final String FILTER_TYPE = "filterType";
        public static final String FILTER_VALUE = "filterValue";
        public static final String MIN = "min";
        /**
         * CLOSE_MIN and CLOSE_MAX are all lower case, unlike the camel-case keys around them.
         */
        public static final String CLOSE_MIN = "closemin";
        public static final String MAX = "max";
        public static final String CLOSE_MAX = "closemax";
        public static final String START = "start";
        public static final String END = "end";
        public static final String START_DETAIL = "startDetail";
        public static final String END_DETAIL = "endDetail";
        public static final String EXPRESSION = "expression";
        public static final String FORMULA_VALUE = "formulaValue";
        public static final String FORMULA_IDS = "formulaIds";
        public static final String IDS = "ids";
        public static final String PERIOD_TYPE = "periodType";

        public static final String SUMMARY_TYPE = "summaryType";

        public static final String RANK_TYPE = "rankType";

        public static final String ID = "id";

        public static final String FLOORS = "floors";

        public static final String HALF = "half";

        public static final String CHECKED = "checked";

        public static final String NOT_SHOW_NULL = "notShowNull";

        public static final String ITEMS = "items";
    }
}
