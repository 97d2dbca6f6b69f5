/*
 * Value object holding the five parts of a relation. Equality, hashing and text use all five,
 * which the hash sets and the contains and removeAll calls of the setting code rely on.
 */
package com.solberix.spider.common.api.structure.relation;

import com.fr.stable.AssistUtils;

/**
 * Immutable relation.
 */
public class RelationImpl implements Relation {
    private final String primaryTableId;
    private final RelationFieldId primaryFieldId;
    private final String attachedTableId;
    private final RelationFieldId attachedFieldId;
    private final boolean oneToOne;

    public RelationImpl(String primaryTableId, RelationFieldId primaryFieldId,
                        String attachedTableId, RelationFieldId attachedFieldId, boolean oneToOne) {
        this.primaryTableId = primaryTableId;
        this.primaryFieldId = primaryFieldId;
        this.attachedTableId = attachedTableId;
        this.attachedFieldId = attachedFieldId;
        this.oneToOne = oneToOne;
    }

    @Override
    public String getPrimaryTableId() {
        return primaryTableId;
    }

    @Override
    public RelationFieldId getPrimaryFieldId() {
        return primaryFieldId;
    }

    @Override
    public String getAttachedTableId() {
        return attachedTableId;
    }

    @Override
    public RelationFieldId getAttachedFieldId() {
        return attachedFieldId;
    }

    @Override
    public boolean isOneToOne() {
        return oneToOne;
    }

    @Override
    public boolean equals(Object o) {
        // Only another RelationImpl can be equal, and the one-to-one flag counts, so a one-to-one
        // A-B differs from a plain A->B on the same fields.
        return o instanceof RelationImpl
                && AssistUtils.equals(primaryTableId, ((RelationImpl) o).primaryTableId)
                && AssistUtils.equals(primaryFieldId, ((RelationImpl) o).primaryFieldId)
                && AssistUtils.equals(attachedTableId, ((RelationImpl) o).attachedTableId)
                && AssistUtils.equals(attachedFieldId, ((RelationImpl) o).attachedFieldId)
                && oneToOne == ((RelationImpl) o).oneToOne;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(primaryTableId, primaryFieldId, attachedTableId, attachedFieldId, oneToOne);
    }

    @Override
    public String toString() {
        // Example: tables T1 and T2 joined on single fields f1 and f2 print as T1f1->T2f2, or as
        // T1f1-T2f2 when one-to-one. Multi-field ids print as lists, as in T1[a, b]->T2[c, d].
        return primaryTableId + primaryFieldId + (oneToOne ? "-" : "->") + attachedTableId + attachedFieldId;
    }
}
