/*
 * Wraps an entity built from a root table joined with its related tables and resolves fields in it
 * by alias. A lookup by table id uses the alias EntityAliasHelper derives from the id. A lookup
 * with a relation path first uses the alias stored for that path, so the same table reached by two
 * paths can give two different fields.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * The entity of a table with the tables related to it. Each path from the root table names the
 * part of the entity built for the table at its end.
 */
public class RelationEntityCreation implements EntityCreation {

    private final Entity entity;
    private final Map<RelationPath, String> pathEntityMap;
    private final Set<String> tableIds;

    public RelationEntityCreation(Entity entity, Map<RelationPath, String> pathEntityMap, Set<String> tableIds) {
        this.entity = entity;
        // Null maps and sets are replaced with empty ones, so lookups and getEntryIdsInEntity
        // never have to check for null.
        this.pathEntityMap = pathEntityMap == null ? Collections.<RelationPath, String>emptyMap() : pathEntityMap;
        this.tableIds = tableIds == null ? Collections.<String>emptySet() : tableIds;
    }

    @Override
    public Entity get() {
        return entity;
    }

    @Override
    public Set<String> getEntryIdsInEntity() {
        return tableIds;
    }

    @Override
    public Optional<Field> getField(String tableId, String fieldName) {
        return getFieldWithAlias(EntityAliasHelper.createEntityAlias(tableId), fieldName);
    }

    @Override
    public Optional<Field> getField(String tableId, String fieldName, RelationPath path) {
        // A null path, or a path with no stored alias, falls back to the lookup by table id.
        String alias = path == null ? null : pathEntityMap.get(path);
        return alias == null ? getField(tableId, fieldName) : getFieldWithAlias(alias, fieldName);
    }

    @Override
    public Optional<Field> getFieldWithAlias(String alias, String fieldName) {
        return EntityAliasHelper.findFieldWithAlias(entity, alias, fieldName);
    }
}
