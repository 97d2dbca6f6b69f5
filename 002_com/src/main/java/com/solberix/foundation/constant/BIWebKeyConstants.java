/*
 * Holds the shared key strings for the BI web layer, grouped into nested holder classes: general
 * request and response keys, report links, socket messages, formula checks, dashboard page data,
 * table preview, dashboard permissions and unauthorized items. Everything is static and final, so
 * no instance or call order is needed. The four top-level names are the only values computed at
 * runtime. They are looked up through the locale provider when the class first initializes; every
 * other member is a string literal.
 */
package com.solberix.foundation.constant;

import com.fr.locale.InterProviderFactory;

public class BIWebKeyConstants {

    /**
     * Resolved once when this class initializes, so the text follows the locale provider in effect
     * at that moment and never changes afterwards. An exception from the lookup surfaces as
     * ExceptionInInitializerError, and later uses of the class then fail with
     * NoClassDefFoundError. These are not compile-time constants, so callers read them at runtime
     * instead of inlining them.
     */
    public static final String COUNT_DEFAULT_NAME = InterProviderFactory.getProvider().getLocText("BI-Design_Default_Count_Name");

    public static final String TARGET_NAME_DEFAULT_NAME = InterProviderFactory.getProvider().getLocText("BI-Design_Default_Target_Name");

    /**
     * Localized text for the group and others labels of a custom number grouping. It comes from
     * the same provider, at the same moment, as the two names above.
     */
    public static final String NUMBER_CUSTOM_GROUP_NAME = InterProviderFactory.getProvider().getLocText("BI-Basic_Group");

    public static final String NUMBER_CUSTOM_GROUP_OTHER = InterProviderFactory.getProvider().getLocText("BI-Basic_Others");

    /**
     * These string literals are compile-time constants, so javac copies their text into every
     * class that reads them. Changing a value therefore means recompiling those classes too, while
     * renaming a field is caught at compile time. The string value, not the field name, is the key
     * text.
     */
    public static class WEB_KEY {
        public static final String CURRENT_PACK = "currentPack";
        public static final String TYPE = "type";
        public static final String AGGREGATE = "aggregate";
        public static final String NAME = "name";
        public static final String IS_EDITABLE = "isEditable";
        /**
         * These three hold uppercase tags rather than camel-case key names: a prefix, AGG, and two
         * type tags, TABLE_CAL and FIXED_CAL.
         */
        public static final String AGG_FUNCTION_PREFIX = "AGG";
        public static final String TABLE_CAL_FUNCTION_TYPE = "TABLE_CAL";
        public static final String FIXED_FUNCTION_TYPE = "FIXED_CAL";
        public static final String FORMULA = "formula";
        public static final String FORMULA_JSONS = "formulaJSONs";
        public static final String DEF = "def";
        public static final String WIDGET = "widget";
        /**
         * Same text as DASHBOARD.WIDGET_ID, but the two are separate constants, so editing one
         * leaves the other unchanged.
         */
        public static final String WIDGETID = "widgetId";
        public static final String CONTENT = "content";
        public static final String KEYWORD = "keyword";
        public static final String RELATIONS = "relations";
        public static final String RELATION = "relation";
        public static final String RELATION_ID = "relationId";
        public static final String OLD_RELATION = "oldRelation";
        public static final String TABLES = "tables";
        public static final String TABLE_IDS = "tableIds";
        public static final String PACKS = "packs";
        public static final String GROUPS = "groups";
        public static final String FLOORS = "floors";
        public static final String NODES = "nodes";
        public static final String ABNORMAL_TABLES = "abnormalTables";
        public static final String FIELDS = "fields";
        /**
         * Shares its text with TABLE_PREVIEW.TABLE_NAME, just as FIELDS matches
         * TABLE_PREVIEW.FIELDS and FORMULA matches FORMULATE.FORMULA.
         */
        public static final String TABLENAME = "tableName";
        public static final String TRANSFERNAME = "transferName";
        public static final String PARAMS = "params";
        public static final String LIMIT = "limit";
        public static final String PAGEINDEX = "pageIndex";
        public static final String TABLE = "table";
        public static final String ERROR_TABLE = "errorTable";
        public static final String MISS_TABLE = "missTable";
        public static final String ID = "id";
        public static final String IS_PARENT = "isParent";
        /**
         * Field name and text differ: the key written here is previewCalLimit.
         */
        public static final String PRE_CAL_COUNT = "previewCalLimit";
        public static final String CIRCLE = "circle";
        public static final String SUCCESS = "success";
        /**
         * These three are held as strings, not ints, so a caller needing the number must parse it;
         * for example, Integer.parseInt(TEN_THOUSAND) gives 10000.
         */
        public static final String TEN_THOUSAND = "10000";
        public static final String TWENTY_THOUSAND = "20000";
        public static final String THIRTY_THOUSAND = "30000";
        public static final String HAS_NEXT = "hasNext";
        public static final String VALUE = "value";
        public static final String SQL = "sql";
        public static final String FLASH = "flash";
        public static final String IMAGE_DATA = "imageData";
        public static final String PID = "pId";
        public static final String PACK_ID = "packId";
        public static final String PACK_NAME = "packName";
        public static final String X = "x";
        public static final String Y = "y";
        public static final String AUTHORITY = "authority";
        public static final String USED = "used";
        /**
         * The text is all lowercase, unlike the camel-case keys around it, and string matching is
         * case-sensitive, so only searchfolder matches.
         */
        public static final String SEARCH_FOLDER = "searchfolder";
        public static final String UPDATE = "update";
        public static final String ENGINE_TYPE = "engineType";
        public static final String SPACE = "space";
        public static final String SIZE = "size";
        /**
         * The text carries a leading underscore: _src.
         */
        public static final String SRC = "_src";
        public static final String IS_NEW = "isNew";
        public static final String CONNECTION_NAME = "connectionName";
        public static final String LENGTH = "length";
        public static final String EQUAL_LENGTH = "equalLength";
        public static final String FIELD_LENGTH = "fieldLength";
        public static final String SELECTED = "selected";
        public static final String PATH = "path";
        public static final String CONNECTIONS = "connections";
        public static final String MEASURES = "measures";
        public static final String HAS_SERVER_DATA_SET_PRIVILEGE = "hasServerDataSetPrivilege";
        public static final String USER = "user";
        public static final String FRONT_SEED = "frontSeed";
        public static final String FRONT_SM4_KEY = "frontSM4Key";
        public static final String TRANSMISSION_ENCRYPTION = "transmissionEncryption";
        public static final String CLUSTER_MODE = "clusterMode";
        public static final String LICENSE = "license";
        public static final String NEW_NAME = "newName";
        public static final String WIDGET_ID_VALUE_MAP = "widgetIdValueMap";
        public static final String DRILL_DIMENSIONS = "drillDimensions";
        public static final String IS_FIELD_TYPE_ERROR = "isFieldTypeError";
        public static final String IS_PASS_VALUE = "isPassValue";
        public static final String SELECT_TABLE = "selectTable";
        public static final String UNAVAILABLE_TABLES = "unavailableTables";
        public static final String DATA_STATUS = "dataStatus";
        public static final String UPDATE_STATUS = "updateStatus";
        public static final String TABLE_COUNT = "tableCount";
        public static final String IS_SUCCEED = "isSucceed";
        public static final String SETTINGS = "settings";
        public static final String FIELD_IDS = "fieldIds";
        public static final String WID = "wId";

    }

    /**
     * TYPE and NAME repeat the same text as the WEB_KEY and DASHBOARD entries, so any of these
     * holders yields an equal string.
     */
    public static class REPORT_KEY {

        public static final String TYPE = "type";
        public static final String NAME = "name";
        public static final String AUTHORIZED = "authorized";
        public static final String SOURCE = "source";
        public static final String TO = "to";
        /**
         * Field name and text differ here: the key is hyperlink.
         */
        public static final String HYPERKEY = "hyperlink";
        public static final String DIGITALSIGNATURE = "digitalSignature";
    }

    /**
     * SESSION_ID and LOCK_BY_SESSION_ID duplicate the DASHBOARD entries of the same name with
     * equal text.
     */
    public static class WEB_SOCK_KEY {
        public static final String UPDATE_REPORT_SESSION = "updateReportSession";
        public static final String UPDATE_TABLE_SESSION = "updateTableSession";
        /**
         * The text drops the verb, giving reportStatus, and LOCK_REPORT maps to lockByReportId.
         */
        public static final String GET_REPORT_STATUS = "reportStatus";
        public static final String LOCK_REPORT = "lockByReportId";
        public static final String LOCK_BY_SESSION_ID = "lockBySessionId";
        public static final String SESSION_ID = "sessionId";
        public static final String TABLE_STATUS = "tableStatus";
        public static final String EDIT_ANALYSIS_TABLE_RESULT = "editAnalysisTableResult";
    }

    public static class FORMULATE {
        public static final String EXPRESSION = "expression";
        public static final String FORMULA = "formula";
        public static final String FIELDS_MAP= "fieldsMap";
        public static final String VALIDATION = "validation";
        public static final String ERROR_CODE = "errorCode";
        public static final String ERROR_MESSAGE = "errorMessage";
        public static final String INVALID = "invalid";
        public static final String VALID = "valid";
        public static final String IS_AGG = "isAgg";

    }

    /**
     * Key styles are mixed here: most texts are camel case, but AUTH, BI_ENTRY_TYPE and
     * PUB_LINK_TOKEN use snake case, and TIMESTAMP is the single letter t. Lookups must use these
     * exact texts.
     */
    public static class DASHBOARD {
        public static final String POOL = "pool";
        public static final String TIMESTAMP = "t";
        public static final String REPORT_ENTRY_ID = "reportEntryId";
        public static final String BASE_POOL = "basePool";
        public static final String AUTH = "fine_auth_token";
        public static final String TOKEN = "token";
        public static final String HOLIDAY = "holiday";
        public static final String ENGINES = "engines";
        public static final String ENTRY_TYPE = "entryType";
        public static final String WIDGET_ENGINE_INFO = "widgetEngineInfo";
        public static final String BI_ENTRY_TYPE = "bi_entry_type";
        /**
         * Several fields here carry texts unlike their names: SHARE_LINK_ID is link, LOCALHOST is
         * isLocalHost and TEMPLATE_THEME is theme.
         */
        public static final String SHARE_LINK_ID = "link";
        public static final String REPORT_ID = "reportId";
        public static final String WIDGET_ID = "widgetId";
        public static final String USER_ID = "userId";
        /**
         * The text is exported here but isExport in DASHBOARD_AUTH.EXPORT, so the two constants
         * are not interchangeable.
         */
        public static final String EXPORT = "exported";
        public static final String EDIT_AUTH = "editAuth";
        public static final String MOUNT_FULL_PATH_NAME = "mountFullPathName";
        public static final String SAVE_AUTH = "saveAuth";
        public static final String HIDE_TOP = "hideTop";
        public static final String TIME_ZONE = "timeZone";
        public static final String PLATE_CONFIG = "plateConfig";
        public static final String SYSTEM = "system";
        public static final String COPYRIGHT = "copyright";
        public static final String LOCALHOST = "isLocalHost";
        public static final String PLATE_CHART_COLOR = "plateChartColor";
        public static final String PLATE_STYLE_LIST = "plateStyleList";
        public static final String TEMPLATE_CONFIG = "templateConfig";
        public static final String TEMPLATE_STYLE_LIST = "templateStyleList";
        public static final String USER_STYLE_LIST = "userStyleList";
        public static final String WATERMARK = "watermark";
        public static final String STYLE_TAG = "styleTag";
        public static final String SCRIPT_TAG = "scriptTag";
        public static final String POOL_SCRIPT_TAG = "poolScriptTag";
        public static final String DESIGN_CONFIGURE = "designConfigure";
        public static final String LOCK_BY_SESSION_ID = "lockBySessionId";
        public static final String REPORT_NAME = "reportName";
        public static final String START_OF_WEEK = "startOfWeek";
        public static final String USER_INFO = "userInfo";
        public static final String PUB_LINK_TOKEN = "public_link_token";
        public static final String TEMPLATE_THEME = "theme";
        public static final String TITLE = "title";
        public static final String SESSION_ID = "sessionId";
        public static final String PERSONAL = "personal";
        public static final String NAME = "name";
    }

    /**
     * INVALID_OPERATOR holds invalidOperatorBeanList, a longer text than its field name.
     */
    public static class TABLE_PREVIEW {
        public static final String FIELDS = "fields";
        public static final String PRE_FIELDS = "preFields";
        public static final String IS_GENERATE = "isGenerate";
        public static final String ADDED_FIELDS = "addedFields";
        public static final String MISSED_FIELDS = "missedFields";
        public static final String INVALID_OPERATOR = "invalidOperatorBeanList";
        public static final String DATA = "data";
        public static final String PAGE_INFO = "pageInfo";
        public static final String TABLE_NAME = "tableName";
        public static final String FIELDS_LABEL = "fieldsLabel";
    }

    /**
     * Three texts use an is prefix in camel case, while SAVE_AS is the snake-case save_as.
     */
    public static class DASHBOARD_AUTH {
        public static final String EDIT = "isEdit";
        public static final String VIEW = "isView";
        public static final String EXPORT = "isExport";
        public static final String SAVE_AS = "save_as";
    }

    /**
     * Both texts are plural, noAuthTables and noAuthFields, though the field names are singular.
     */
    public static class NO_AUTH {
        public static final String NO_AUTH_TABLE = "noAuthTables";
        public static final String NO_AUTH_FIELD = "noAuthFields";
    }

}
