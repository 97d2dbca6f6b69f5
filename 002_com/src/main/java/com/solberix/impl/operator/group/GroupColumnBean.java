/*
 * Describes one column that a group step groups by. The two factories are the only way to build
 * it, and both fill the info with the same names as the bean, so the names can be read from
 * either. Whether custom groups apply depends only on whether the info carries a custom group
 * column.
 */
package com.solberix.impl.operator.group;

import com.solberix.api.criterion.group.CustomGroupColumn;

import java.io.Serializable;

/**
 * A group column of a group step, possibly grouped by custom groups.
 */
public class GroupColumnBean implements Serializable {

    private final String fieldOriginName;
    private final String fieldShowName;
    /**
     * Never null, because both factories create it, so isNeedCustomGroup can read it without a
     * check.
     */
    private final CustomGroupColumnInfo customGroupColumnInfo;

    private GroupColumnBean(String fieldOriginName, String fieldShowName, CustomGroupColumnInfo customGroupColumnInfo) {
        this.fieldOriginName = fieldOriginName;
        this.fieldShowName = fieldShowName;
        this.customGroupColumnInfo = customGroupColumnInfo;
    }

    public static GroupColumnBean createSimple(String fieldOriginName, String fieldShowName) {
        // callers read the names through the info of every column, so a plain column has one too
        return new GroupColumnBean(fieldOriginName, fieldShowName, new CustomGroupColumnInfo(null, fieldOriginName, fieldShowName));
    }

    public static GroupColumnBean createCustomGroup(String fieldOriginName, String fieldShowName, CustomGroupColumn customGroupColumn) {
        return new GroupColumnBean(fieldOriginName, fieldShowName,
                new CustomGroupColumnInfo(customGroupColumn, fieldOriginName, fieldShowName));
    }

    public String getFieldOriginName() {
        return fieldOriginName;
    }

    public String getFieldShowName() {
        return fieldShowName;
    }

    /**
     * True only for beans from createCustomGroup with a non-null column; createCustomGroup given
     * null counts as plain.
     */
    public boolean isNeedCustomGroup() {
        return customGroupColumnInfo.getCustomGroupColumn() != null;
    }

    public CustomGroupColumnInfo getCustomGroupColumnInfo() {
        return customGroupColumnInfo;
    }
}
