/*
 * Holds a primary entity, the entities attached to it and their relations, and answers field and
 * relation lookups over them. Field lookups always try the primary entity first and then the
 * attached entities in list order, so the primary entity wins when names clash. Field names come
 * back unchanged from getOriginalFieldName, and equality and hashing cover every constructor
 * argument.
 */
package com.solberix.impl.criterion.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.relation.EntryRelation;
import com.solberix.impl.criterion.projection.ProjectionListFieldVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A primary entity with the entities attached to it. Its fields are the primary entity's fields,
 * then those of the attached entities not already there; each keeps its own name.
 */
public class RelationEntityImpl implements RelationEntity {

    private final String alias;
    private final Entity primaryEntity;
    /**
     * Never null after construction: a null list becomes an empty one, as with relations below, so
     * the loops need no null checks.
     */
    private final List<Entity> attachedTableEntries;
    private final List<EntryRelation> relations;
    private final boolean primary;

    public RelationEntityImpl(String alias, Entity primaryEntity, List<Entity> attachedTableEntries, List<EntryRelation> relations,
                              boolean primary) {
        this.alias = alias;
        this.primaryEntity = primaryEntity;
        this.attachedTableEntries = attachedTableEntries == null ? new ArrayList<Entity>() : attachedTableEntries;
        this.relations = relations == null ? new ArrayList<EntryRelation>() : relations;
        this.primary = primary;
    }

    @Override
    public Entity getPrimaryEntity() {
        return primaryEntity;
    }

    @Override
    public List<Entity> getAttachedTableEntries() {
        return attachedTableEntries;
    }

    @Override
    public List<EntryRelation> getRelations() {
        return relations;
    }

    @Override
    public EntryRelation getRelationByEntry(Entity entity) {
        // Returns the first relation whose attached model holds an entity equal to the argument;
        // relations without an attached model are skipped, and null means no match.
        for (EntryRelation relation : relations) {
            if (relation.getAttachedRelationModel() != null
                    && AssistUtils.equals(relation.getAttachedRelationModel().getEntity(), entity)) {
                return relation;
            }
        }
        return null;
    }

    @Override
    public boolean isPrimaryProjection(Projection projection) {
        // The projection is broken into the field projections it reads; one field missing from the
        // primary entity makes it non-primary, and a projection that reads no fields counts as
        // primary.
        for (FieldProjection field : projection.accept(new ProjectionListFieldVisitor())) {
            if (primaryEntity.getField(field.getFieldName()) == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isPrimary() {
        return primary;
    }

    @Override
    public Entity getBaseEntryByProjection(String fieldName) {
        // Returns null when neither the primary entity nor any attached entity has the field.
        if (primaryEntity.getField(fieldName) != null) {
            return primaryEntity;
        }
        for (Entity entity : attachedTableEntries) {
            if (entity.getField(fieldName) != null) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public String getOriginalFieldName(String fieldName) {
        return fieldName;
    }

    @Override
    public List<Field> getFields() {
        // Example: primary fields id and name plus an attached entity with id and price give id,
        // name, price; the attached id is dropped because its name is already present.
        List<Field> fields = new ArrayList<Field>(primaryEntity.getFields());
        for (Entity entity : attachedTableEntries) {
            for (Field field : entity.getFields()) {
                if (getFieldByName(fields, field.getName()) == null) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field getFieldByName(List<Field> fields, String name) {
        for (Field field : fields) {
            // Exact, case-sensitive match by name; only names are compared, so a same-named field
            // of another type still counts as present.
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public boolean equals(Object o) {
        // Lists are compared in order, so the same attached entities in another order make two
        // instances unequal.
        return o instanceof RelationEntityImpl
                && AssistUtils.equals(alias, ((RelationEntityImpl) o).alias)
                && AssistUtils.equals(primaryEntity, ((RelationEntityImpl) o).primaryEntity)
                && AssistUtils.equals(attachedTableEntries, ((RelationEntityImpl) o).attachedTableEntries)
                && AssistUtils.equals(relations, ((RelationEntityImpl) o).relations)
                && primary == ((RelationEntityImpl) o).primary;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(alias, primaryEntity, attachedTableEntries, relations, primary);
    }
}
