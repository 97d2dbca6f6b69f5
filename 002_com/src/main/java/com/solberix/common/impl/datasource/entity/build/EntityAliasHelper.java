/*
 * Names entities built for tables through FieldUtils, and finds a field inside an entity tree by
 * the alias of the part that holds it, searching joins and relations recursively.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.spider.utils.FieldUtils;

import java.util.Objects;
import java.util.Optional;

/**
 * Names the entities built for tables: the first entity of a table is named by the table id.
 */
public class EntityAliasHelper {

    private EntityAliasHelper() {
    }

    public static String createEntityAlias(String entryInfoId) {
        // Passes the entry info id straight to FieldUtils.createEntityAlias.
        return FieldUtils.createEntityAlias(entryInfoId);
    }

    /**
     * The field of the part of an entity with the alias. Inside a join, fields of the joined parts
     * carry the alias of their part in front of their name.
     */
    static Optional<Field> findFieldWithAlias(Entity entity, String alias, String fieldName) {
        if (entity == null) {
            return Optional.empty();
        }
        // An entity with the matching alias answers by the plain field name, even when that gives
        // no field.
        if (Objects.equals(entity.getAlias(), alias)) {
            return Optional.ofNullable(entity.getField(fieldName));
        }
        if (entity instanceof JoinEntity) {
            for (Entity part : ((JoinEntity) entity).getEntities()) {
                // A direct part of the join with the alias is looked up first on the join under
                // the prefixed name from createFieldNameByBaseEntity, then on the part by plain
                // name. A part that matches the alias ends the search even when neither lookup
                // finds the field.
                if (Objects.equals(part.getAlias(), alias)) {
                    Field field = entity.getField(FieldUtils.createFieldNameByBaseEntity(alias, fieldName));
                    return field != null ? Optional.of(field) : Optional.ofNullable(part.getField(fieldName));
                }
            }
            // Only when no direct part matches does the search go depth first into each part,
            // returning the first hit.
            for (Entity part : ((JoinEntity) entity).getEntities()) {
                Optional<Field> field = findFieldWithAlias(part, alias, fieldName);
                if (field.isPresent()) {
                    return field;
                }
            }
        } else if (entity instanceof RelationEntity) {
            // The primary entity is searched before the attached entries, so when both hold the
            // alias the primary one's field wins.
            RelationEntity relationEntity = (RelationEntity) entity;
            Optional<Field> field = findFieldWithAlias(relationEntity.getPrimaryEntity(), alias, fieldName);
            if (field.isPresent()) {
                return field;
            }
            for (Entity attached : relationEntity.getAttachedTableEntries()) {
                field = findFieldWithAlias(attached, alias, fieldName);
                if (field.isPresent()) {
                    return field;
                }
            }
        }
        // A null entity, other kinds of entity and no match all give empty.
        return Optional.empty();
    }
}
