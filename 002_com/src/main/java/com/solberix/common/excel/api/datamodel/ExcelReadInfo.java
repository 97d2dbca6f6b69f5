/*
 * Immutable holder of the inputs to a preview read; null lists are swapped for empty ones so
 * callers can loop over fields and attachments without null checks.
 */
package com.solberix.common.excel.api.datamodel;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;

import java.util.ArrayList;
import java.util.List;

/**
 * What a preview read needs: the table name, the table's current fields (empty on a first
 * upload) and the attachments to read, in order.
 */
public class ExcelReadInfo {
    private final String tableName;
    private final List<FineBusinessField> fields;
    private final List<FineAttachment> attachments;

    public ExcelReadInfo(String tableName, List<FineBusinessField> fields, List<FineAttachment> attachments) {
        // The table name is stored as is and is not defaulted, so it may be null.
        this.tableName = tableName;
        // A null list becomes a new, mutable ArrayList; a given list is kept as the same
        // reference, so later changes to it show through the getter.
        this.fields = null == fields ? new ArrayList<>() : fields;
        this.attachments = null == attachments ? new ArrayList<>() : attachments;
    }

    public String getTableName() {
        return tableName;
    }

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public List<FineAttachment> getAttachments() {
        return attachments;
    }
}
