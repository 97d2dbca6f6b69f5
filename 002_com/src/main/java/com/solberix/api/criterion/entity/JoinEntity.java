/*
 * Contract for a join of several entities: the joined entities, the relations linking them, the
 * root entity, and a mapping from each output field name back to its origin entity and field name.
 */
package com.solberix.api.criterion.entity;

import com.solberix.base.driver.DriverType;
import com.solberix.base.relation.JoinEntityRelation;

import java.util.List;

/**
 * Several entities joined by relations, starting from a root entity. Its fields are those of the
 * joined entities; each output field name maps back to the entity and field it came from.
 */
public interface JoinEntity extends Entity {

    /**
     * One shared instance for every join entity; its name is JOIN, and toString returns that name
     * so it prints readably.
     */
    DriverType DRIVER_TYPE = new DriverType() {
        @Override
        public String getName() {
            return "JOIN";
        }

        @Override
        public String toString() {
            return getName();
        }
    };

    List<Entity> getEntities();

    List<JoinEntityRelation> getRelations();

    Entity getRootEntity();

    /**
     * The joined entity the output field comes from; null when no entity has it.
     */
    Entity getOriginEntity(String fieldName);

    /**
     * The field's name in the entity it comes from.
     */
    String getOriginFieldName(String fieldName);

    /**
     * The default returns the shared constant, so implementations need not override it.
     */
    @Override
    default DriverType getEntityType() {
        return DRIVER_TYPE;
    }
}
