/*
 * Combines entities and join relations into one entity whose fields are the joined fields, with
 * renames that keep names unique. The field list and both reverse maps are built together on first
 * use and cached. getOriginEntity, getOriginFieldName and getField all rely on that build.
 * Equality and hashing ignore the caches and use only the constructor arguments.
 */
package com.solberix.impl.criterion.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.impl.criterion.field.SimpleField;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entities joined by relations from a root entity. Its fields are the fields of the entities in
 * order, each named "<alias>_<field>" as the join handlers read them (field "id" of entity "t1" is
 * "t1_id"); a name already taken gets a number suffix (t1_id1, t1_id2...).
 */
public class DefaultJoinEntity implements JoinEntity {

    private final String alias;
    private final List<JoinEntityRelation> relations;
    private final List<Entity> entities;
    private final Entity rootEntity;
    /**
     * Built together with the two maps below by initFields and never rebuilt, so changes to the
     * entity list after first use are not seen.
     */
    private transient List<Field> fields;
    /**
     * Maps each join field name to the entity it came from.
     */
    private transient Map<String, Entity> originEntities;
    /**
     * Maps each join field name to the field's name in its own entity.
     */
    private transient Map<String, String> originFieldNames;

    public DefaultJoinEntity(String alias, List<JoinEntityRelation> relations, List<Entity> entities, Entity rootEntity) {
        this.alias = alias;
        // A null argument becomes an empty list, so getRelations and the field build never see
        // null.
        this.relations = relations == null ? new ArrayList<JoinEntityRelation>() : relations;
        this.entities = entities == null ? new ArrayList<Entity>() : entities;
        this.rootEntity = rootEntity;
    }

    /**
     * Synchronized so concurrent first calls build the caches only once.
     */
    private synchronized void initFields() {
        // fields is assigned last, so a non-null value means both maps are ready too.
        if (fields != null) {
            return;
        }
        List<Field> all = new ArrayList<Field>();
        Map<String, Entity> origins = new HashMap<String, Entity>();
        Map<String, String> names = new HashMap<String, String>();
        for (Entity entity : entities) {
            for (Field field : entity.getFields()) {
                String name = field.getName();
                String joinName = entity.getAlias() + "_" + name;
                String newName = joinName;
                int index = 1;
                // Duplicates are counted against names already taken. Three entities aliased "t1",
                // each with "id", give t1_id, t1_id1 and t1_id2.
                while (origins.containsKey(newName)) {
                    newName = joinName + index;
                    index++;
                }
                all.add(new SimpleField(newName, field.getType()));
                // The map's keys are the taken names the loop above tests, so this put reserves
                // the name.
                origins.put(newName, entity);
                names.put(newName, name);
            }
        }
        // Assigned in this order so fields, the completion marker, is set only after both maps.
        this.originEntities = origins;
        this.originFieldNames = names;
        this.fields = all;
    }

    @Override
    public List<Entity> getEntities() {
        return entities;
    }

    @Override
    public List<JoinEntityRelation> getRelations() {
        return relations;
    }

    @Override
    public Entity getRootEntity() {
        return rootEntity;
    }

    @Override
    public Entity getOriginEntity(String fieldName) {
        initFields();
        // Returns null for a name that is not a join field.
        return originEntities.get(fieldName);
    }

    @Override
    public String getOriginFieldName(String fieldName) {
        initFields();
        String name = originFieldNames.get(fieldName);
        // A name that is not a join field comes back unchanged.
        return name == null ? fieldName : name;
    }

    @Override
    public List<Field> getFields() {
        initFields();
        return fields;
    }

    /**
     * Also takes a name qualified by the alias of the entity the field comes from: "t1.id" is the join field
     * holding field "id" of entity "t1".
     */
    @Override
    public Field getField(String fieldName) {
        // Scans every field, so the lookup takes time linear in the number of fields.
        for (Field field : getFields()) {
            String name = field.getName();
            // Rebuilds "alias.field" from the maps. Field t1_id rebuilds as "t1.id". Every name
            // here comes from getFields, so the origin entity is present.
            if ((getOriginEntity(name).getAlias() + "." + getOriginFieldName(name)).equals(fieldName)) {
                return field;
            }
        }
        // With no qualified match, the lookup falls back to the interface's own method.
        return JoinEntity.super.getField(fieldName);
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public boolean equals(Object o) {
        // The cached fields and maps are left out, so an instance that has built them still equals
        // one that has not.
        return o instanceof DefaultJoinEntity
                && AssistUtils.equals(alias, ((DefaultJoinEntity) o).alias)
                && AssistUtils.equals(relations, ((DefaultJoinEntity) o).relations)
                && AssistUtils.equals(entities, ((DefaultJoinEntity) o).entities)
                && AssistUtils.equals(rootEntity, ((DefaultJoinEntity) o).rootEntity);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(alias, relations, entities, rootEntity);
    }

    @Override
    public String toString() {
        return "{\"joinEntity\":\"" + alias + "\",\"root\":" + rootEntity + ",\"entities\":" + entities
                + ",\"relations\":" + relations + "}";
    }
}
