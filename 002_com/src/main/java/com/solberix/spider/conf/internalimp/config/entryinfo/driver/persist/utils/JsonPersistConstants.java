/*
 * Declares the string keys used when entries are persisted as JSON, grouped into nested classes.
 * The classes hold only public static final strings and no behavior. Several groups reuse the same
 * string, so a key is unique only within the object it is looked up in. Java inlines compile-time
 * constants into the classes that refer to them, so a changed value reaches another class only
 * after that class is rebuilt.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils;

/**
 * These strings serve as keys in persisted JSON, so changing a value stops previously stored keys
 * from matching.
 */
public class JsonPersistConstants {
    /**
     * ID, NAME, CREATOR_NAME, ESCAPE_MAP, DEFAULT_VALUE, FIELD_USABLE_MAP and the three time keys
     * sit outside any group, so they are referenced without a group prefix, as
     * JsonPersistConstants.ID.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String CREATOR_NAME = "creatorName";
    /**
     * The constant is named ESCAPE_MAP, but the key written is "translations".
     */
    public static final String ESCAPE_MAP = "translations";
    public static final String DEFAULT_VALUE = "defaultValue";
    public static final String FIELD_USABLE_MAP = "fieldUsableMap";
    /**
     * CONFIG_CREATED_TIME uses the word Created, while CONFIG_UPDATE_TIME and DATA_UPDATE_TIME use
     * Update. Each key's spelling must therefore be copied exactly and cannot be built from a
     * pattern.
     */
    public static final String CONFIG_CREATED_TIME = "configCreatedTime";
    public static final String CONFIG_UPDATE_TIME = "configUpdateTime";
    public static final String DATA_UPDATE_TIME = "dataUpdateTime";


    /**
     * PARAM.NAME equals the top-level NAME, "name", and DATE holds the date-part keys used under a
     * parameter.
     */
    public static class PARAM {
        public static final String NAME = "name";
        public static final String PARSE_TYPE = "parseType";
        public static final String VALUE = "value";
        public static final String VALUE_TYPE = "valueType";

        /**
         * DATE is nested inside PARAM, so its keys are referenced as
         * JsonPersistConstants.PARAM.DATE.YEAR and so on.
         */
        public static class DATE {
            public static final String YEAR = "year";
            public static final String MONTH = "month";
            public static final String QUARTER = "quarter";
            public static final String WEEK = "week";
            public static final String DAY = "day";
            /**
             * WORKDAY is the only date key with a capital letter inside it, workDay. JSON keys are
             * case-sensitive, so that letter must match.
             */
            public static final String WORKDAY = "workDay";
            public static final String POSITION = "position";
        }
    }

    public static class SQL {
        /**
         * The class and the constant share the name SQL, so the key is written as SQL.SQL.
         */
        public static final String SQL = "sql";
        public static final String DATA_LINK_NAME = "dataLinkName";
    }

    public static class DB {
        public static final String SCHEMA = "schema";
        public static final String DB_TABLE_NAME = "dbTableName";
    }

    /**
     * Deprecation only marks references to this group. The stored strings are unchanged, so code
     * that still reads these keys gets the same values.
     */
    @Deprecated
    public static class CIRCLE {
        public static final String FLOORS = "floors";
        public static final String SHOW_FIELD_NAME = "showFieldName";
        /**
         * These constant names end in _NAME, but the keys do not: CIRCLE_ID_NAME is circleId and
         * CIRCLE_PARENT_ID_NAME is circleParentId.
         */
        public static final String CIRCLE_ID_NAME = "circleId";
        public static final String CIRCLE_PARENT_ID_NAME = "circleParentId";
        public static final String SINGLE_CIRCLE_ID = "singleCircleId";
        public static final String EQUAL_LENGTH = "equalLength";
        public static final String ID_LENGTH = "idLength";
        public static final String CHILD_ENTRY_INFO = "childEntryInfo";
        /**
         * Same string as the top-level ID, "id"; lookups are told apart only by the object they
         * are read from.
         */
        public static final String ID = "id";
        public static final String DIVIDE_LENGTH = "divideLength";
        public static final String BEAN = "bean";
        public static final String ENTRY_INFO_TYPE = "entryInfoType";
    }

    public static class DATAMINING {
        public static final String DM_BEAN_ID = "dmBeanId";
    }

    public static class EXCEL {

        public static final String FIELD_NAME = "fieldName";
        public static final String FIELD_ID = "fieldId";
        public static final String FIELD_TYPE = "fieldType";
        public static final String FIELD_GROUP = "fieldGroup";
        public static final String FIELD_USABLE = "fieldUsable";
        /**
         * Any change to the FIELD_ values in this group must also be made in CONF_ANALYSIS, or the
         * two groups stop using the same property names.
         */
        public static final String BASE_FIELDS = "baseFields";
        public static final String EXCEL_SOURCE = "excelSource";
        public static final String DATA_ANALYSIS = "dataAnalysis";
    }

    public static class SERVER {
        public static final String SOURCE_TABLE_NAME = "sourceTableName";
    }

    public static class ANALYSIS {
        public static final String INHERIT_PERMISSION_AND_RELATION = "inheritPermissionAndRelation";
        public static final String BEANS = "beans";
        /**
         * Same value as EXCEL.DATA_ANALYSIS, "dataAnalysis".
         */
        public static final String DATA_ANALYSIS = "dataAnalysis";
        public static final String LIMIT_TYPE = "limitType";
        public static final String RESULT_TO_IDENTIFY_NAME_MAP = "resultToIdentifyNameMap";
    }

    public static class CONF_ANALYSIS {
        public static final String BEANS = "beans";
        /**
         * "childEntryInfo" is also CIRCLE.CHILD_ENTRY_INFO, and BEANS matches ANALYSIS.BEANS.
         */
        public static final String CHILD_ENTRY_INFO = "childEntryInfo";
        public static final String CHILD_TYPE = "childType";
        public static final String DBFIELDS = "dbFields";
        /**
         * ANALYSIS_ESCAPE_MAP is analysisEscapeMap, while the top-level ESCAPE_MAP is
         * translations, so the two escape-map keys do not follow one pattern.
         */
        public static final String ANALYSIS_ESCAPE_MAP = "analysisEscapeMap";

        /**
         * These five keys have the same values as the field keys in EXCEL, so both groups read and
         * write identical property names.
         */
        public static final String FIELD_NAME = "fieldName";
        public static final String FIELD_ID = "fieldId";
        public static final String FIELD_TYPE = "fieldType";
        public static final String FIELD_GROUP = "fieldGroup";
        public static final String FIELD_USABLE = "fieldUsable";
    }

    public static class OLD_ETL {
        public static final String PARENT_TABLES = "parentTables";
        /**
         * Key is "parentType", not "parentTableType".
         */
        public static final String PARENT_TABLE_TYPE = "parentType";
        public static final String PARENT_TABLE_VALUE = "parentValue";
        /**
         * Singular constant name, plural key "operators".
         */
        public static final String OPERATOR = "operators";
        public static final String BEFORE_FIELDS = "beforeFields";
        public static final String AFTER_FIELDS = "afterFields";
        /**
         * FIELDS_NAME, FIELDS_TYPE and the other FIELDS_ keys name properties inside each field
         * entry, so "name" repeats the top-level NAME value.
         */
        public static final String FIELDS_NAME = "name";
        public static final String FIELDS_TYPE = "type";
        /**
         * These keys keep their is prefix in the stored name: isUsed, isHidden and, below,
         * isDummy.
         */
        public static final String FIELDS_ISUSED = "isUsed";
        public static final String FIELDS_ISHIDDEN = "isHidden";
        public static final String FIELDS_GROUPTYPE = "groupType";
        public static final String IS_DUMMY = "isDummy";
        public static final String DUMMY_PARENTID = "dummyParentId";

    }
}
