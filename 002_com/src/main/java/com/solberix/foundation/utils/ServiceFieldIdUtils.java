/*
 * Builds and parses field ids of the form escapedTable_encodedField, split at the first
 * underscore. createFineFieldId escapes every underscore in the table name, so that split point is
 * unambiguous. The two getters undo that escape or the field encoding. Both getters return an
 * empty string for a null id or for an id without an underscore.
 */
package com.solberix.foundation.utils;

import com.solberix.exception.EngineException;
import com.solberix.utils.EncodeUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.CodeUtils;

public class ServiceFieldIdUtils {
    private static final String SEPARATOR = "_";
    private static final String SEPARATOR_STRING = "[5f]";

    /**
     * Everything after the first underscore is decoded, so the field part may itself contain
     * underscores.
     */
    public static String getDecodeFieldNameFromFineFieldId(String fineFieldId) {
        if (null != fineFieldId && fineFieldId.contains(SEPARATOR)) {
            return ServiceFieldIdUtils.fieldDecode(fineFieldId.substring(fineFieldId.indexOf(SEPARATOR) + 1));
        }
        return "";
    }

    /**
     * Example: table a_b and field f give a[5f]b_ followed by the encoded f; a null table gives an
     * id that starts with the underscore.
     */
    public static String createFineFieldId(String tableName, String fieldName) {
        return encodeTableName(tableName) + SEPARATOR + ServiceFieldIdUtils.fieldEncode(fieldName);
    }

    public static String getFineTableNameFromFineFieldId(String fineFieldId) {
        if (null != fineFieldId && fineFieldId.contains(SEPARATOR)) {
            return decodeTableName(fineFieldId.substring(0, fineFieldId.indexOf(SEPARATOR)));
        }
        return "";
    }

    /**
     * Failures are logged, then rethrown wrapped in EngineException; fieldDecode does the same.
     */
    static String fieldEncode(String fieldName) {
        try {
            return EncodeUtils.cjkEncode(fieldName);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("field encode error", e);
            throw new EngineException(e);
        }
    }

    public static String fieldDecode(String encodeFieldName) {
        try {
            return CodeUtils.cjkDecode(encodeFieldName);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("field decode error", e);
            throw new EngineException(e);
        }
    }

    public static String encodeTableName(String tableName) {
        if (tableName == null) {
            return "";
        }
        if (tableName.contains(SEPARATOR)) {
            return tableName.replace(SEPARATOR, SEPARATOR_STRING);
        }
        return tableName;
    }

    public static String decodeTableName(String tableName) {
        if (tableName == null) {
            return "";
        }
        if (tableName.contains(SEPARATOR_STRING)) {
            return tableName.replace(SEPARATOR_STRING, SEPARATOR);
        }
        return tableName;
    }
}
