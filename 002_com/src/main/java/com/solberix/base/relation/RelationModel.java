/*
 * One side of a relation: an entity and the ordered fields it takes part with, both kept as given.
 * Equality uses List.equals, so field order matters and the same fields in another order make a
 * different side.
 */
package com.solberix.base.relation;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 关联的一端: 一个实体和它参与关联的字段
 */
public class RelationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Field> fields;
    private final Entity entity;

    public RelationModel(List<Field> fields, Entity entity) {
        this.fields = fields;
        this.entity = entity;
    }

    public List<Field> getFields() {
        return fields;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Unlike the relation classes, this uses instanceof, so a subclass instance can equal a
        // plain RelationModel.
        if (!(o instanceof RelationModel)) {
            return false;
        }
        RelationModel that = (RelationModel) o;
        return Objects.equals(fields, that.fields) && Objects.equals(entity, that.entity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fields, entity);
    }

    @Override
    public String toString() {
        // Prints the entity followed directly by the field list, with no separator.
        return entity + "" + fields;
    }
}
