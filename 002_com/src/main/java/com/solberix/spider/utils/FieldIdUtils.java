/*
 * Thin facade over ServiceFieldIdUtils. The real-id and fine-id methods call the same helpers, so
 * createRealFieldId and createFineFieldId with the same arguments give equal strings, and either
 * reader splits either kind. Table names and field names each have their own encode and decode
 * pair.
 */
package com.solberix.spider.utils;

import com.solberix.foundation.utils.ServiceFieldIdUtils;

/**
 * Field ids of the engine. A real field id has the same form as a fine field id: encoded table id,
 * "_", encoded field name (see ServiceFieldIdUtils), so the fine-id readers also read real ids.
 */
public class FieldIdUtils {

    public static String createRealFieldId(String tableId, String fieldName) {
        return ServiceFieldIdUtils.createFineFieldId(tableId, fieldName);
    }

    /**
     * Uses the same helper as getFineTableNameFromFineFieldId; the name says table id because a
     * real id carries a table id in its table part.
     */
    public static String getTableIdByFieldID(String realFieldId) {
        return ServiceFieldIdUtils.getFineTableNameFromFineFieldId(realFieldId);
    }

    public static String getFieldNameFromRealFieldId(String realFieldId) {
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(realFieldId);
    }

    public static String createFineFieldId(String tableName, String fieldName) {
        return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
    }

    public static String getDecodeFieldNameFromFineFieldId(String fineFieldId) {
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId);
    }

    public static String getFineTableNameFromFineFieldId(String fineFieldId) {
        return ServiceFieldIdUtils.getFineTableNameFromFineFieldId(fineFieldId);
    }

    public static String fieldEncode(String fieldName) {
        // No direct field encoder is called here: the id is built with an empty table part, and
        // substring(1) drops its first character.
        String id = ServiceFieldIdUtils.createFineFieldId("", fieldName);
        return id.substring(1);
    }

    public static String fieldDecode(String encodeFieldName) {
        return ServiceFieldIdUtils.fieldDecode(encodeFieldName);
    }

    public static String encodeTableName(String tableName) {
        return ServiceFieldIdUtils.encodeTableName(tableName);
    }

    public static String decodeTableName(String tableName) {
        return ServiceFieldIdUtils.decodeTableName(tableName);
    }
}
