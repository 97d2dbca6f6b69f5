/*
 * Holds the JSON key names used when migration resources are written to and read from JSON,
 * grouped into table, report, group and relation keys. AbstractMigrationResource reads
 * ATTACHMENT_ID from here, and the resource type is stored under RESOURCE_TYPE.
 */
package com.solberix.migration.constant;

public class MigrationJsonKeys {

    public static final String RESOURCE_TYPE = "resourceType";
    /**
     * Key for an array of attachment ids; parseJSON reads each element as a string.
     */
    public static final String ATTACHMENT_ID = "attachmentId";

    //------------------------------表---------------------------------------------//
    public static final String TABLE = "table";
    public static final String TABLE_NAME = "tableName";
    public static final String FIELDS = "fields";
    public static final String RELATIONS = "relations";
    public static final String REAL_DATA = "realData";
    public static final String MEMORIZED = "memorized";
    public static final String GROUP = "group";
    public static final String PACKAGE = "package";
    public static final String ENTRYINFO_DATA = "entryInfo_data";
    /**
     * Separate keys for a single update info object and for an array of them.
     */
    public static final String UPDATE_INFO = "updateInfo";
    public static final String UPDATE_INFO_ARRAY = "updateInfoArray";
    public static final String TABLE_CREATOR_NAME = "tableCreatorName";
    public static final String EXTRACT_DATA = "extractData";
    public static final String EXTRACT_DATA_SETTING = "extractDataSetting";
    public static final String ENGINE_TYPE = "engineType";

    //---------------------------------报表-----------------------------------------//
    public static final String REPORT_PATH = "reportPath";
    public static final String REPORT_BEAN = "reportBean";
    /**
     * The report name uses the plain key "name", unlike the table name, which uses TABLE_NAME.
     */
    public static final String REPORT_NAME = "name";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String INIT_TIME = "initTime";
    public static final String VERSION = "version";
    public static final String MY_ANALYSIS = "myAnalysis";

    //---------------------------------group---------------------------------------//
    public static final String PID = "pid";

    //------------------------------relation---------------------------------------//
    public static final String PRIMARY_TABLE_NAME = "primaryTableName";
    /**
     * A relation pairs a primary table and its field names with an attached table and its field
     * names.
     */
    public static final String PRIMARY_FIELD_NAMES = "primaryFieldNames";
    public static final String ATTACHED_TABLE_NAME = "attachedTableName";
    public static final String ATTACHED_FIELD_NAMES = "attachedFieldNames";
    /**
     * Flags whether the relation is one-to-one.
     */
    public static final String ONE_TO_ONE = "oneToOne";
}
