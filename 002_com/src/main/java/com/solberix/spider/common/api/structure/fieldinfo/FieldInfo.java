/*
 * Read-only contract for the fields of one table, identified by its entry id.
 */
package com.solberix.spider.common.api.structure.fieldinfo;

/**
 * The fields of one table.
 */
public interface FieldInfo {

    String getEntryId();

    /**
     * @return the usable fields only
     */
    Field[] getFields();

    /**
     * @return all fields, usable or not
     */
    Field[] getFieldsIncludingUnused();
}
