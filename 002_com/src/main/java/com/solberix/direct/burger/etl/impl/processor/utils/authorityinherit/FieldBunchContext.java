/*
 * Carries the inputs for building a select-level lineage bunch: output name to field id, the field
 * ids that carry authority or relation inheritance, and the table ids the bunch covers. The
 * lineage utilities read all four, and the join path replaces the name map through its setter, so
 * an instance is not fixed after construction.
 */
package com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit;

import com.fr.stable.AssistUtils;

import java.util.Map;
import java.util.Set;

public class FieldBunchContext {
    /**
     * Keys are output column names; values are the field ids tested against the two flag sets.
     */
    private Map<String, String> nameToFieldId;
    private Set<String> authFields;
    private Set<String> relationFields;
    private Set<String> tableIds;

    public FieldBunchContext(Map<String, String> nameToFieldId, Set<String> authFields, Set<String> relationFields, Set<String> tableIds) {
        this.nameToFieldId = nameToFieldId;
        this.authFields = authFields;
        this.relationFields = relationFields;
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
     * Equal when all four collections are equal by AssistUtils, the same fields hashCode combines.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FieldBunchContext &&
                AssistUtils.equals(nameToFieldId, ((FieldBunchContext) o).nameToFieldId) &&
                AssistUtils.equals(authFields, ((FieldBunchContext) o).authFields) &&
                AssistUtils.equals(relationFields, ((FieldBunchContext) o).relationFields) &&
                AssistUtils.equals(tableIds, ((FieldBunchContext) o).tableIds);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(nameToFieldId, authFields, relationFields, tableIds);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
