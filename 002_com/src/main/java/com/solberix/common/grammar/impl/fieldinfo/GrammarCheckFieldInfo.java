/*
 * A value object for one tracked column, created through static factories and freely changed
 * through its setters. The origin ids live in an insertion-ordered set, so duplicates collapse and
 * the first-given order is kept. clone and setOriginFieldIds both copy that set, so a copy never
 * shares it with the original, while getOriginFieldIds hands out the live set. Equality covers all
 * four fields, origin ids included.
 */
package com.solberix.common.grammar.impl.fieldinfo;

import com.fr.stable.AssistUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A column as the grammar check follows it through the steps: name, fine field id, BI column
 * type (0 when unknown) and the ids of the columns it was computed from.
 */
public class GrammarCheckFieldInfo implements Cloneable {
    private String fieldName;
    private String fieldId;
    private int fieldType;
    /**
     * Never null, because every path that replaces it builds a new set.
     */
    private Set<String> originFieldIds = new LinkedHashSet<>();

    private GrammarCheckFieldInfo(String fieldName, String fieldId, int fieldType) {
        this.fieldName = fieldName;
        this.fieldId = fieldId;
        this.fieldType = fieldType;
    }

    public static GrammarCheckFieldInfo create(String fieldName, String fieldId, int fieldType) {
        return new GrammarCheckFieldInfo(fieldName, fieldId, fieldType);
    }

    public static GrammarCheckFieldInfo create(String fieldName, String fieldId, int fieldType, String[] originFieldIds) {
        GrammarCheckFieldInfo info = new GrammarCheckFieldInfo(fieldName, fieldId, fieldType);
        // A null array leaves the set empty, and a repeated id is kept once.
        if (null != originFieldIds) {
            info.originFieldIds.addAll(Arrays.asList(originFieldIds));
        }
        return info;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public Set<String> getOriginFieldIds() {
        return originFieldIds;
    }

    /**
     * Copies the given ids; null clears them.
     */
    public void setOriginFieldIds(Collection<String> originFieldIds) {
        this.originFieldIds = null == originFieldIds ? new LinkedHashSet<>() : new LinkedHashSet<>(originFieldIds);
    }

    @Override
    public GrammarCheckFieldInfo clone() {
        // Builds a new object instead of calling super.clone, which would copy the reference to
        // the origin set; here the set itself is copied.
        GrammarCheckFieldInfo clone = new GrammarCheckFieldInfo(fieldName, fieldId, fieldType);
        clone.originFieldIds = new LinkedHashSet<>(originFieldIds);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GrammarCheckFieldInfo)) {
            return false;
        }
        GrammarCheckFieldInfo that = (GrammarCheckFieldInfo) o;
        // Columns with the same name, id and type but different origins are unequal.
        return fieldType == that.fieldType && AssistUtils.equals(fieldName, that.fieldName)
                && AssistUtils.equals(fieldId, that.fieldId) && AssistUtils.equals(originFieldIds, that.originFieldIds);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps the two consistent.
        return AssistUtils.hashCode(new Object[]{fieldName, fieldId, fieldType, originFieldIds});
    }

    @Override
    public String toString() {
        // Leaves out the origin ids.
        return "GrammarCheckFieldInfo{" + fieldName + ", " + fieldId + ", " + fieldType + '}';
    }
}
