/*
 * Holds four related field collections: a name-to-field-id map, authorised fields, relation fields
 * and table ids. Equality and hashing use all four, compared through AssistUtils.
 */
package com.solberix.burger.etl.impl.processor.helper.inherit;

import com.fr.stable.AssistUtils;

import java.util.Map;
import java.util.Set;

public class FieldBunchContext {
    private Map<String, String> nameToFieldId;
    private Set<String> authFields;
    private Set<String> relationFields;
    private Set<String> tableIds;

    /**
     * The fieldIds argument becomes relationFields. The constructor and the setters keep the
     * collections passed in rather than copies, so any change the caller makes later is visible
     * through this object.
     */
    public FieldBunchContext(Map<String, String> nameToFieldId, Set<String> authFields, Set<String> fieldIds, Set<String> tableIds) {
        this.nameToFieldId = nameToFieldId;
        this.authFields = authFields;
        this.relationFields = fieldIds;
        this.tableIds = tableIds;
    }

    public Map<String, String> getNameToFieldId() {
        return nameToFieldId;
    }

    public void setNameToFieldId(Map<String, String> nameToFieldId) {
        this.nameToFieldId = nameToFieldId;
    }

    public Set<String> getAuthFields() {
        return authFields;
    }

    public void setAuthFields(Set<String> authFields) {
        this.authFields = authFields;
    }

    public Set<String> getRelationFields() {
        return relationFields;
    }

    public void setRelationFields(Set<String> relationFields) {
        this.relationFields = relationFields;
    }

    public Set<String> getTableIds() {
        return tableIds;
    }

    public void setTableIds(Set<String> tableIds) {
        this.tableIds = tableIds;
    }

    /**
     * Equal only to another FieldBunchContext whose four collections are all equal by
     * AssistUtils.equals. Subclasses also pass the instanceof check.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof FieldBunchContext &&
                AssistUtils.equals(this.nameToFieldId, ((FieldBunchContext) obj).nameToFieldId) &&
                AssistUtils.equals(this.authFields, ((FieldBunchContext) obj).authFields) &&
                AssistUtils.equals(this.relationFields, ((FieldBunchContext) obj).relationFields) &&
                AssistUtils.equals(this.tableIds, ((FieldBunchContext) obj).tableIds);
    }

    /**
     * Hashes the same four fields that equals compares, which keeps the two consistent. Changing a
     * collection, or calling a setter, while the instance is a key in a hash-based collection
     * breaks lookups.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.nameToFieldId, this.authFields, this.relationFields, this.tableIds);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
