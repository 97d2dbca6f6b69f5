/*
 * Value object for one directed field relation. All three fields are set once in the constructor
 * and there are no setters, so equality and hash stay fixed for the object's lifetime and it can
 * serve as a hash key.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo;

import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.fr.stable.AssistUtils;

/**
 * One link between a primary field and an attached field, with a flag saying whether the link is
 * one-to-one.
 */
public class RelationInfo {

    private RelationFieldId primaryFieldId;
    private RelationFieldId attachFieldId;
    /**
     * Part of equality and hashing. The same primary and attach fields with different flags are
     * two distinct values, so a set can hold both.
     */
    private boolean oneToOne;

    /**
     * The second argument is stored as the attach field.
     */
    public RelationInfo(RelationFieldId primaryFieldId, RelationFieldId relationFieldId, boolean oneToOne) {
        this.primaryFieldId = primaryFieldId;
        this.attachFieldId = relationFieldId;
        this.oneToOne = oneToOne;
    }

    public RelationFieldId getPrimaryFieldId() {
        return primaryFieldId;
    }

    public RelationFieldId getAttachFieldId() {
        return attachFieldId;
    }

    public boolean isOneToOne() {
        return oneToOne;
    }

    /**
     * Order matters: swapping primary and attach gives an unequal value. All three fields must
     * match, and hashCode uses the same three.
     */
    @Override
    public boolean equals(Object o) {
        // The boolean is boxed for AssistUtils.equals; all three comparisons must pass for a
        // match.
        return o instanceof RelationInfo && AssistUtils.equals(primaryFieldId, ((RelationInfo) o).primaryFieldId) && AssistUtils.equals(attachFieldId, ((RelationInfo) o).attachFieldId) && AssistUtils.equals(oneToOne, ((RelationInfo) o).oneToOne);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                primaryFieldId, attachFieldId, oneToOne
        );
    }
}
