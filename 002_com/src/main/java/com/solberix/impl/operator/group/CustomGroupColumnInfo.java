/*
 * Holds a custom group column together with the origin and shown names of the field it groups.
 * GroupColumnBean builds one for every column it makes, so callers can read the names from it
 * whether or not custom grouping applies.
 */
package com.solberix.impl.operator.group;

import com.solberix.api.criterion.group.CustomGroupColumn;

import java.io.Serializable;

/**
 * The custom groups of a group column, with the column's origin and shown names.
 */
public class CustomGroupColumnInfo implements Serializable {

    /**
     * Null for a plain column, which is how GroupColumnBean tells custom grouping apart.
     */
    private final CustomGroupColumn customGroupColumn;
    private final String fieldOriginName;
    private final String fieldShowName;

    public CustomGroupColumnInfo(CustomGroupColumn customGroupColumn, String fieldOriginName, String fieldShowName) {
        this.customGroupColumn = customGroupColumn;
        this.fieldOriginName = fieldOriginName;
        this.fieldShowName = fieldShowName;
    }

    public CustomGroupColumn getCustomGroupColumn() {
        return customGroupColumn;
    }

    public String getFieldOriginName() {
        return fieldOriginName;
    }

    public String getFieldShowName() {
        return fieldShowName;
    }
}
