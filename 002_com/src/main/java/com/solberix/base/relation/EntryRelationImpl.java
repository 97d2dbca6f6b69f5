/*
 * Holds an entity relation as two immutable RelationModel sides built once in the constructor from
 * the given field lists and entities. Equality and hashing go by both sides, so two relations
 * built from equal fields and entities are equal, and toString prints the primary side first.
 */
package com.solberix.base.relation;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;

import java.util.List;
import java.util.Objects;

/**
 * primaryFields of primaryEntity relate, in order, to attachedFields of attachedEntity.
 */
public class EntryRelationImpl implements EntryRelation {

    private static final long serialVersionUID = 1L;

    private final RelationModel primaryRelationModel;
    private final RelationModel attachedRelationModel;

    /**
     * The field lists are stored as given, not copied, so later changes to those lists show in
     * this relation.
     */
    public EntryRelationImpl(List<Field> primaryFields, Entity primaryEntity, List<Field> attachedFields, Entity attachedEntity) {
        this.primaryRelationModel = new RelationModel(primaryFields, primaryEntity);
        this.attachedRelationModel = new RelationModel(attachedFields, attachedEntity);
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes keeps a subclass instance from equalling this class, so equals
        // stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EntryRelationImpl that = (EntryRelationImpl) o;
        return Objects.equals(primaryRelationModel, that.primaryRelationModel)
                && Objects.equals(attachedRelationModel, that.attachedRelationModel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(primaryRelationModel, attachedRelationModel);
    }

    @Override
    public String toString() {
        return primaryRelationModel + " -> " + attachedRelationModel;
    }
}
