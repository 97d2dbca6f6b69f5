/*
 * String constants for the Spark SQL layer: the SQL dialect name, reserved relation, order and
 * partition identifiers, and string codes for the query modes.
 */
package com.solberix.spider.sparksql.common;

/**
 * This class is to contains the sql constants
 *
 */
public class SqlConstants {
    /**
     * Name of the SQL dialect assumed for generated statements.
     */
    public static final String DIALECT = "Hive";
    public static final String RELATION_NAME = "relation";
    public static final String RELATION_STORE_NAME = "relation_store";
    public static final String LOAD_TYPE = "load";
    public static final String ORDER_NAME = "__order";
    public static final String PARTITION_NAME = "__partition";
    public static final String ROW_INDEX_FIELD_NAME = "__row_index__";
    /**
     * Backtick is the identifier quote character in Hive SQL.
     */
    public static final String FIELD_ESCAPE = "`";
    public static final String LEFT_LOAD = "left_load_";
    /**
     * Query-mode codes are compared as strings, so each must stay distinct.
     */
    public static final String QUERY_NORMAL = "1";
    public static final String QUERY_RELATION = "2";
    public static final String CREATE_RELATION = "3";
    public static final String QUERY_STREAMING = "5";
    public static final String QUERY_PREVIEW = "6";
    public static final String QUERY_RELATION_STREAMING = "7";
    public static final String QUERY_RELATION_PREVIEW = "8";
    public static final String RELATION_WITH_ROW_INDEX = "9";
    public static final String QUERY_STREAMING_WITH_ROW_INDEX = "10";
}
