/*
 * String helpers that name entities and fields in engine criteria, plus a mapping from engine
 * column types to front-end column kinds.
 */
package com.solberix.spider.utils;

import com.solberix.constant.Type;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Names of entities and their fields in engine criteria, and the front-end field type of an
 * engine type.
 */
public class FieldUtils {

    /**
     * The entity of a table is aliased by the table id.
     */
    public static String createEntityAlias(String tableId) {
        // The alias is the table id itself, so alias and table id are the same string.
        return tableId;
    }

    /**
     * "alias_field", the name a field of a base entity carries in a joined entity.
     */
    public static String createFieldNameByBaseEntity(String entityAlias, String fieldName) {
        // For alias "t1" and field "name", the result is "t1_name".
        return entityAlias + "_" + fieldName;
    }

    /**
     * "alias.field", the qualified name of a field of an aliased table.
     */
    public static String createFieldNameWithTableAlias(String tableAlias, String fieldName) {
        return tableAlias + "." + fieldName;
    }

    /**
     * Numbers map to COLUMN.NUMBER, dates and times to COLUMN.DATE, everything else (text,
     * booleans) to COLUMN.STRING. A null type is COLUMN.NONE.
     */
    public static int translateType(Type type) {
        // This check must come first, because a switch on a null enum throws NullPointerException.
        if (type == null) {
            return BICommonConstants.COLUMN.NONE;
        }
        switch (type) {
            case Int:
            case Long:
            case Float:
            case Double:
            case Decimal:
                return BICommonConstants.COLUMN.NUMBER;
            case Date:
            case Time:
            case Timestamp:
                return BICommonConstants.COLUMN.DATE;
            // Text, booleans and any type constant without a case above land here.
            default:
                return BICommonConstants.COLUMN.STRING;
        }
    }
}
