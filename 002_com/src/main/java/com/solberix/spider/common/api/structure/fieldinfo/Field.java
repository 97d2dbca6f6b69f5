/*
 * Read-only contract for a business table field: id, name, model type, optional source column
 * type, usability flag and group type.
 */
package com.solberix.spider.common.api.structure.fieldinfo;

import com.solberix.constant.Type;

/**
 * A field of a business table.
 */
public interface Field {

    /**
     * @return the real field id, made of the table id and the field name
     */
    String getID();

    String getName();

    Type getType();

    /**
     * @return the type the source reports for the column, or null when it is the same as getType
     */
    Type getSqlType();

    Boolean isUsable();

    int getFieldGroupType();
}
