/*
 * The result of an entity build: the entity itself, plus lookups that resolve a table id, a
 * relation path or an alias to one of its fields. Each lookup answers with an Optional.
 */
package com.solberix.common.api.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.Optional;
import java.util.Set;

/**
 * A built entity together with the way to find the fields of each table in it.
 */
public interface EntityCreation {

    /**
     * The built entity that the field lookups below refer to.
     */
    Entity get();

    /**
     * Ids of the tables the entity is built from.
     */
    Set<String> getEntryIdsInEntity();

    /**
     * The field of a table in the entity, where the table is reached the first way it is.
     */
    Optional<Field> getField(String tableId, String fieldName);

    /**
     * The field of a table in the entity, where the table is reached by the path.
     */
    Optional<Field> getField(String tableId, String fieldName, RelationPath path);

    /**
     * The field of the part of the entity with the alias.
     */
    Optional<Field> getFieldWithAlias(String alias, String fieldName);
}
