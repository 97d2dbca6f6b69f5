/*
 * Holds one field's name, type and flags (used, hidden, for-auth, for-relation) plus an integer
 * group type. The static factories call the private constructor and leave for-auth, for-relation
 * and hidden false unless passed. The two-argument and group-type factories set used to true.
 * fieldGroupType stays 0 unless createWithGroupType or the setter sets it. Equality and hashing
 * cover all seven fields.
 */
package com.solberix.direct.burger.utils;

import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

public class AnalysisField {
    private String fieldName;
    private Type fieldType;
    private boolean used;
    private int fieldGroupType;
    private boolean hidden;
    private boolean forAuth;
    private boolean forRelation;

    /**
     * The public no-argument constructor leaves name and type null, every flag false and the group
     * type 0.
     */
    public AnalysisField() {

    }

    private AnalysisField(String fieldName, Type fieldType, boolean used, boolean forAuth, boolean forRelation, boolean hidden) {
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.used = used;
        this.forAuth = forAuth;
        this.forRelation = forRelation;
        this.hidden = hidden;
    }

    public static AnalysisField create(String fieldName, Type fieldType, boolean used) {
        return new AnalysisField(fieldName, fieldType, used, false, false, false);
    }

    /**
     * This is the only factory that sets fieldGroupType, and it always marks the field as used.
     */
    public static AnalysisField createWithGroupType(String fieldName, Type fieldType, int fieldGroupType) {
        AnalysisField analysisField = new AnalysisField(fieldName, fieldType, true, false, false, false);
        analysisField.setFieldGroupType(fieldGroupType);
        return analysisField;
    }

    public static AnalysisField create(String fieldName, Type fieldType) {
        return new AnalysisField(fieldName, fieldType, true, false, false, false);
    }

    public static AnalysisField create(String fieldName, Type fieldType, boolean used, boolean hidden) {
        return new AnalysisField(fieldName, fieldType, used, false, false, hidden);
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

    /**
     * The group type takes part in hashCode, so changing it on an instance already held in a
     * hash-based collection changes its hash.
     */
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

    @Override
    public boolean equals(Object o) {
        // Each field is compared through AssistUtils; the instanceof test also rejects null.
        return o instanceof AnalysisField
                && AssistUtils.equals(used, ((AnalysisField) o).used)
                && AssistUtils.equals(fieldGroupType, ((AnalysisField) o).fieldGroupType)
                && AssistUtils.equals(hidden, ((AnalysisField) o).hidden)
                && AssistUtils.equals(forAuth, ((AnalysisField) o).forAuth)
                && AssistUtils.equals(forRelation, ((AnalysisField) o).forRelation)
                && AssistUtils.equals(fieldName, ((AnalysisField) o).fieldName)
                && AssistUtils.equals(fieldType, ((AnalysisField) o).fieldType);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal instances give equal hashes.
        return AssistUtils.hashCode(used, fieldGroupType, hidden, forAuth, forRelation, fieldName, fieldType);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
