/*
 * Records one result field of a bunch together with the ids of the origin fields it derives from,
 * plus flags for permission (auth) inheritance, relation inheritance, being computed, and having a
 * condition that cannot hold. Nodes are built through the two create methods. fieldId, the origin
 * set and every flag except calculated can change later. equals and hashCode cover all of them, so
 * a node changed while held in a hash set or used as a map key can no longer be found.
 */
package com.solberix.spider.common.api.datasource.consanguinity.bunch;

import com.fr.stable.AssistUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * A field at the end of a bunch and the fields it comes from. The flags say whether the origin's
 * permissions (auth) or relations pass to it, whether it is computed (a summary or a new column,
 * which passes nothing on), and whether a condition on it can never hold.
 */
public class FieldEndNode {
    private String fieldId;
    /**
     * The reference is final but the contents are not, because addOriginField grows the set.
     */
    private final Set<String> originFieldIds;
    private boolean forAuthInherit;
    private boolean forRelationInherit;
    /**
     * The only flag fixed at construction.
     */
    private final boolean calculated;
    /**
     * Starts false and changes only through setFalseCondition.
     */
    private boolean falseCondition;

    private FieldEndNode(String fieldId, Set<String> originFieldIds, boolean forAuthInherit,
                         boolean forRelationInherit, boolean calculated) {
        this.fieldId = fieldId;
        // A null set becomes an empty HashSet, so addOriginField never meets null. A set passed in
        // is kept and shared, not copied.
        this.originFieldIds = originFieldIds == null ? new HashSet<String>() : originFieldIds;
        this.forAuthInherit = forAuthInherit;
        this.forRelationInherit = forRelationInherit;
        this.calculated = calculated;
    }

    public static FieldEndNode create(String fieldId, Set<String> originFieldIds, boolean calculated) {
        // The short form turns both inheritance flags off.
        return new FieldEndNode(fieldId, originFieldIds, false, false, calculated);
    }

    public static FieldEndNode create(String fieldId, Set<String> originFieldIds, boolean forAuthInherit,
                                      boolean forRelationInherit, boolean calculated) {
        return new FieldEndNode(fieldId, originFieldIds, forAuthInherit, forRelationInherit, calculated);
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public Set<String> getOriginFieldIds() {
        return originFieldIds;
    }

    public void addOriginField(String originFieldId) {
        // Adding an id already present leaves the set unchanged.
        originFieldIds.add(originFieldId);
    }

    public boolean isForAuthInherit() {
        return forAuthInherit;
    }

    public void setForAuthInherit(boolean forAuthInherit) {
        this.forAuthInherit = forAuthInherit;
    }

    public boolean isForRelationInherit() {
        return forRelationInherit;
    }

    public void setForRelationInherit(boolean forRelationInherit) {
        this.forRelationInherit = forRelationInherit;
    }

    public boolean isCalculated() {
        return calculated;
    }

    public boolean isFalseCondition() {
        return falseCondition;
    }

    public void setFalseCondition(boolean falseCondition) {
        this.falseCondition = falseCondition;
    }

    @Override
    public boolean equals(Object o) {
        // All six fields must match, including the mutable ones; fieldId and the origin set are
        // compared with AssistUtils.equals.
        return o instanceof FieldEndNode
                && AssistUtils.equals(fieldId, ((FieldEndNode) o).fieldId)
                && AssistUtils.equals(originFieldIds, ((FieldEndNode) o).originFieldIds)
                && forAuthInherit == ((FieldEndNode) o).forAuthInherit
                && forRelationInherit == ((FieldEndNode) o).forRelationInherit
                && calculated == ((FieldEndNode) o).calculated
                && falseCondition == ((FieldEndNode) o).falseCondition;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, which keeps the two consistent.
        return AssistUtils.hashCode(fieldId, originFieldIds, forAuthInherit, forRelationInherit, calculated, falseCondition);
    }

    @Override
    public String toString() {
        // Prints only the field and its origins, for example a<-[b, c]. Flags are left out, so two
        // unequal nodes can print the same text.
        return fieldId + "<-" + originFieldIds;
    }
}
