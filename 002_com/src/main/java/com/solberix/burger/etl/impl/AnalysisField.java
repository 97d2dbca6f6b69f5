/*
 * Value object for one output field of an ETL analysis step: its name, its type, an int group
 * type, and flags for used, hidden, authority and relation. The static factories fill these flags
 * with fixed defaults, and equality covers every field.
 */
package com.solberix.burger.etl.impl;

import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

public class AnalysisField {
    private String fieldName;
    private Type fieldType;
    private boolean used;
    /**
     * Only set through setFieldGroupType, so it stays 0 for every factory except
     * createWithGroupType; it is the one field that can change after construction.
     */
    private int fieldGroupType;
    private boolean hidden;
    private boolean forAuth;
    private boolean forRelation;

    public AnalysisField() {
    }


    private AnalysisField(String fieldName, Type type, boolean used, boolean forAuth, boolean forRelation, boolean hidden) {
        this.fieldName = fieldName;
        this.fieldType = type;
        this.used = used;
        this.forAuth = forAuth;
        this.forRelation = forRelation;
        this.hidden = hidden;
    }

    public static AnalysisField create(String fieldName, Type type, boolean used) {
        return new AnalysisField(fieldName, type, used, false, false, false);
    }
    /**
     * Copies the type and the used, auth, relation and hidden flags from the source under a new
     * name; fieldGroupType is not copied and falls back to 0.
     */
    public static AnalysisField createWithUpdatedName(String fieldName, AnalysisField analysisField) {
        return new AnalysisField(fieldName, analysisField.getType(), analysisField.isUsed(), analysisField.isForAuth(), analysisField.isForRelation(), analysisField.isHidden());
    }

    public static AnalysisField createWithGroupType(String fieldName, Type type, int groupType) {
        AnalysisField analysisField = new AnalysisField(fieldName, type, true, false, false, false);
        analysisField.setFieldGroupType(groupType);
        return analysisField;
    }

    /**
     * Shortest form: the field counts as used, and all other flags are false.
     */
    public static AnalysisField create(String fieldName, Type type) {
        return new AnalysisField(fieldName, type, true, false, false, false);
    }

    public static AnalysisField create(String fieldName, Type type, boolean used, boolean hidden) {
        return new AnalysisField(fieldName, type, used, false, false, hidden);
    }


    public static AnalysisField create(String fieldName, Type fieldType, boolean used, boolean forAuth, boolean forRelation, boolean hidden) {
        return new AnalysisField(fieldName, fieldType, used, forAuth, forRelation, hidden);
    }


    public String getName() {
        return fieldName;
    }

    public Type getType() {
        return fieldType;
    }

    public boolean isUsed() {
        return used;
    }

    public int getFieldGroupType() {
        return fieldGroupType;
    }

    public void setFieldGroupType(int fieldGroupType) {
        this.fieldGroupType = fieldGroupType;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isForAuth() {
        return forAuth;
    }

    public boolean isForRelation() {
        return forRelation;
    }

    /**
     * Two instances are equal only when all seven values match, including fieldGroupType; because
     * the setter can change that value, changing it on an instance already used as a HashSet
     * element or HashMap key alters its hash, and lookups can then miss it.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AnalysisField
                && AssistUtils.equals(used, ((AnalysisField) obj).used)
                && AssistUtils.equals(fieldGroupType, ((AnalysisField) obj).fieldGroupType)
                && AssistUtils.equals(hidden, ((AnalysisField) obj).hidden)
                && AssistUtils.equals(forAuth, ((AnalysisField) obj).forAuth)
                && AssistUtils.equals(forRelation, ((AnalysisField) obj).forRelation)
                && AssistUtils.equals(fieldName, ((AnalysisField) obj).fieldName)
                && AssistUtils.equals(fieldType, ((AnalysisField) obj).fieldType);
    }

    /**
     * Hashes the same seven values that equals compares, so equal instances have equal hashes.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(used, fieldGroupType, hidden, forAuth, forRelation, fieldName, fieldType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
