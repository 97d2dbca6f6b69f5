/*
 * Holds a join between two entities: the left columns and entity become the primary side, the
 * right ones the attached side, and the join type is kept alongside. Instances are immutable once
 * built. equals, hashCode and toString all cover both sides and the join type, so equal sides with
 * a different join type are different relations.
 */
package com.solberix.base.relation;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;

import java.util.List;
import java.util.Objects;

/**
 * leftColumns of leftEntity join, in order, rightColumns of rightEntity; the left side is the primary one.
 */
public class JoinEntityRelationImpl implements JoinEntityRelation {

    private static final long serialVersionUID = 1L;

    private final RelationModel primaryRelationModel;
    private final RelationModel attachedRelationModel;
    private final JoinType joinType;

    public JoinEntityRelationImpl(List<Field> leftColumns, Entity leftEntity, List<Field> rightColumns, Entity rightEntity, JoinType joinType) {
        this.primaryRelationModel = new RelationModel(leftColumns, leftEntity);
        this.attachedRelationModel = new RelationModel(rightColumns, rightEntity);
        this.joinType = joinType;
    }

    @Override
    public RelationModel getPrimaryRelationModel() {
        return primaryRelationModel;
    }

    @Override
    public RelationModel getAttachedRelationModel() {
        return attachedRelationModel;
    }

    @Override
    public JoinType getJoinType() {
        return joinType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means an EntryRelationImpl with equal sides never equals this
        // object, since it carries no join type.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JoinEntityRelationImpl that = (JoinEntityRelationImpl) o;
        return Objects.equals(primaryRelationModel, that.primaryRelationModel)
                && Objects.equals(attachedRelationModel, that.attachedRelationModel)
                && joinType == that.joinType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(primaryRelationModel, attachedRelationModel, joinType);
    }

    @Override
    public String toString() {
        // The join type is printed between the two sides, primary side first.
        return primaryRelationModel + " " + joinType + " " + attachedRelationModel;
    }
}
