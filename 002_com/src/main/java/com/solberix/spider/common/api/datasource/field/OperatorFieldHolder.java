/*
 * Collects one table's field sets in order. putBasicLevelField stores the source fields, and each
 * putLevelField call appends the result of the next operator, so entry i of getLevelFields belongs
 * to the i-th operator added.
 */
package com.solberix.spider.common.api.datasource.field;

import com.solberix.spider.common.api.structure.fieldinfo.Field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fields of a table step by step: the fields of its source (basic level), then the fields
 * after each operator, in pipeline order.
 */
public class OperatorFieldHolder {
    private final String entryId;
    private Field[] basicLevelFields = new Field[0];
    private final List<OperatorFieldInfo> levelFields = new ArrayList<OperatorFieldInfo>();

    public OperatorFieldHolder(String entryId) {
        this.entryId = entryId;
    }

    public String getEntryId() {
        return entryId;
    }

    public void putBasicLevelField(Field[] fields) {
        this.basicLevelFields = fields == null ? new Field[0] : fields;
    }

    public Field[] getBasicLevelFields() {
        return basicLevelFields;
    }

    public void putLevelField(OperatorFieldInfo fieldInfo) {
        levelFields.add(fieldInfo);
    }

    /**
     * Read-only view: callers cannot add or remove levels except through putLevelField, though
     * they still see later additions.
     */
    public List<OperatorFieldInfo> getLevelFields() {
        return Collections.unmodifiableList(levelFields);
    }
}
