/*
 * Contract for a primary entity plus entities attached to it by EntryRelation objects. It answers
 * which entity, primary or attached, owns a given field and under what original name, and whether
 * a projection stays within the primary entity. Like JoinEntity, it reports a fixed driver kind,
 * here named RELATION.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.driver.DriverType;
import com.solberix.base.relation.EntryRelation;

import java.util.List;

/**
 * A primary entity with the entities attached to it through relations (a relation path tree).
 * Fields of attached entities are reached through their relation to the primary one.
 */
public interface RelationEntity extends Entity {

    /**
     * Same pattern as JoinEntity.DRIVER_TYPE: one shared instance named RELATION, whose toString
     * returns that name.
     */
    DriverType DRIVER_TYPE = new DriverType() {
        @Override
        public String getName() {
            return "RELATION";
        }

        @Override
        public String toString() {
            return getName();
        }
    };

    Entity getPrimaryEntity();

    List<Entity> getAttachedTableEntries();

    List<EntryRelation> getRelations();

    /**
     * The relation that attaches the entity; null when it is not attached.
     */
    EntryRelation getRelationByEntry(Entity entity);

    /**
     * Whether every field the projection reads belongs to the primary entity.
     */
    boolean isPrimaryProjection(Projection projection);

    boolean isPrimary();

    /**
     * The entity (primary or attached) holding the field of the given name.
     */
    Entity getBaseEntryByProjection(String fieldName);

    /**
     * The field's name in the entity holding it.
     */
    String getOriginalFieldName(String fieldName);

    /**
     * Every relation entity reports the shared RELATION constant unless an implementation
     * overrides this.
     */
    @Override
    default DriverType getEntityType() {
        return DRIVER_TYPE;
    }
}
