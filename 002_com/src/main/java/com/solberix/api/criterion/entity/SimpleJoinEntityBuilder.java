/*
 * Builder that turns alias-based join specifications into a DefaultJoinEntity. Each addRelation
 * call resolves both aliases and their field names against the entity list at once, and build
 * resolves the root. Before build, setRoot must have been given an alias or table name present in
 * the list, because find rejects a null or unknown name. Relations are kept in the order the calls
 * were made.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.base.relation.JoinEntityRelationImpl;
import com.solberix.impl.criterion.entity.DefaultJoinEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a join of entities named by alias: the root, and relations between pairs of entities on
 * lists of fields (the i-th primary field with the i-th attached field).
 */
public class SimpleJoinEntityBuilder {

    private final List<Entity> entities;
    /**
     * Grows by one entry per addRelation call, in call order.
     */
    private final List<JoinEntityRelation> relations = new ArrayList<JoinEntityRelation>();
    private String root;

    public SimpleJoinEntityBuilder(List<Entity> entities) {
        this.entities = entities;
    }

    public SimpleJoinEntityBuilder setRoot(String root) {
        this.root = root;
        return this;
    }

    public SimpleJoinEntityBuilder addRelation(String primaryAlias, List<String> primaryFields, String attachedAlias,
                                               List<String> attachedFields, JoinType joinType) {
        // Both entities and both field lists are resolved before the relation is added, so a bad
        // alias or field name throws and leaves the relation list unchanged.
        Entity primary = find(primaryAlias);
        Entity attached = find(attachedAlias);
        relations.add(new JoinEntityRelationImpl(fields(primary, primaryFields), primary, fields(attached, attachedFields),
                attached, joinType));
        return this;
    }

    private Entity find(String alias) {
        for (Entity entity : entities) {
            // A name matches an entity's alias or its table name; the first entity in list order
            // wins, and a null alias matches nothing and ends in the exception.
            if (alias != null && (alias.equals(entity.getAlias()) || alias.equals(entity.getTableName()))) {
                return entity;
            }
        }
        throw new IllegalArgumentException("no entity " + alias + " to join");
    }

    private static List<Field> fields(Entity entity, List<String> names) {
        List<Field> fields = new ArrayList<Field>();
        // Keeps the order of the names, because the i-th primary field pairs with the i-th
        // attached field; an unknown name throws, naming the entity's alias.
        for (String name : names) {
            Field field = entity.getField(name);
            if (field == null) {
                throw new IllegalArgumentException("no field " + name + " in " + entity.getAlias());
            }
            fields.add(field);
        }
        return fields;
    }

    public JoinEntity build() {
        Entity rootEntity = find(root);
        // setRoot may have been given a table name, but the root entity's own alias is what gets
        // passed on.
        return new DefaultJoinEntity(rootEntity.getAlias(), relations, entities, rootEntity);
    }
}
