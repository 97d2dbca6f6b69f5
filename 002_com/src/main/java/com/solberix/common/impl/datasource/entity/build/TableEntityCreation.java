/*
 * Wraps the entity of one table and answers field lookups only for that table's id. Relation paths
 * are ignored because a single table has only one part.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.Collections;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * The entity of a single table.
 */
public class TableEntityCreation implements EntityCreation {

    private final Entity entity;
    private final String entryInfoId;

    public TableEntityCreation(Entity entity, String entryInfoId) {
        this.entity = entity;
        this.entryInfoId = entryInfoId;
    }

    @Override
    public Entity get() {
        return entity;
    }

    @Override
    public Set<String> getEntryIdsInEntity() {
        // Always a one-element set holding the id given at construction.
        return Collections.singleton(entryInfoId);
    }

    @Override
    public Optional<Field> getField(String tableId, String fieldName) {
        // Any other table id gives an empty result without looking at the entity. Objects.equals
        // lets a null id match a null entryInfoId.
        return Objects.equals(tableId, entryInfoId) ? Optional.ofNullable(entity.getField(fieldName)) : Optional.<Field>empty();
    }

    @Override
    public Optional<Field> getField(String tableId, String fieldName, RelationPath path) {
        return getField(tableId, fieldName);
    }

    @Override
    public Optional<Field> getFieldWithAlias(String alias, String fieldName) {
        // Unlike getField, this does not check the alias against this table's id.
        return EntityAliasHelper.findFieldWithAlias(entity, alias, fieldName);
    }
}
