/*
 * Holds a step's column list and answers lookups over it by linear scan. Later steps read the
 * previous step's columns through it, and the formula check gets column types from it through
 * getFieldIdToTypeFunction. The setter and the list constructor copy the list, but getFieldsInfos
 * returns the live list, so callers can change it in place.
 */
package com.solberix.common.grammar.impl.fieldinfo;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The ordered columns after a step. Lookups by id and name return the first match.
 */
public class GrammarCheckFieldService implements Cloneable {
    private List<GrammarCheckFieldInfo> fieldsInfos = new ArrayList<>();

    public GrammarCheckFieldService() {
    }

    public GrammarCheckFieldService(List<GrammarCheckFieldInfo> fieldsInfos) {
        setFieldsInfos(fieldsInfos);
    }

    public List<GrammarCheckFieldInfo> getFieldsInfos() {
        return fieldsInfos;
    }

    /**
     * Copies the list; null clears it.
     */
    public void setFieldsInfos(List<GrammarCheckFieldInfo> fieldsInfos) {
        this.fieldsInfos = null == fieldsInfos ? new ArrayList<>() : new ArrayList<>(fieldsInfos);
    }

    public void addField(GrammarCheckFieldInfo fieldInfo) {
        // Null infos are not added here, though the setter may still bring them in; every lookup
        // skips null entries.
        if (null != fieldInfo) {
            fieldsInfos.add(fieldInfo);
        }
    }

    /**
     * Returns the earliest column with this id, so a later column with the same id is never found
     * here.
     */
    public GrammarCheckFieldInfo getFieldInfoByFieldId(String fieldId) {
        for (GrammarCheckFieldInfo info : fieldsInfos) {
            if (null != info && AssistUtils.equals(fieldId, info.getFieldId())) {
                return info;
            }
        }
        return null;
    }

    public GrammarCheckFieldInfo getFieldInfoByFieldName(String fieldName) {
        for (GrammarCheckFieldInfo info : fieldsInfos) {
            if (null != info && AssistUtils.equals(fieldName, info.getFieldName())) {
                return info;
            }
        }
        return null;
    }

    public boolean containFieldId(String fieldId) {
        return null != getFieldInfoByFieldId(fieldId);
    }

    public boolean containFieldName(String fieldName) {
        return null != getFieldInfoByFieldName(fieldName);
    }

    public boolean notContainFieldName(String fieldName) {
        return !containFieldName(fieldName);
    }

    /**
     * The type of a column by id, 0 for an unknown id.
     */
    public Function<String, Integer> getFieldIdToTypeFunction() {
        // The lambda reads the current list on each call, so it also sees columns added after it
        // was made; an id absent from the list gives 0.
        return fieldId -> {
            GrammarCheckFieldInfo info = getFieldInfoByFieldId(fieldId);
            return null == info ? 0 : info.getFieldType();
        };
    }

    /**
     * Deep copy: the column infos are cloned too.
     */
    @Override
    public GrammarCheckFieldService clone() {
        GrammarCheckFieldService clone = new GrammarCheckFieldService();
        for (GrammarCheckFieldInfo info : fieldsInfos) {
            // Null entries stay null, so positions match the original list.
            clone.fieldsInfos.add(null == info ? null : info.clone());
        }
        return clone;
    }

    @Override
    public String toString() {
        return "GrammarCheckFieldService" + fieldsInfos;
    }
}
