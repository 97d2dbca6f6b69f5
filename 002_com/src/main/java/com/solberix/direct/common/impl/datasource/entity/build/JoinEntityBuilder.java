/*
 * Collects join relations between entities and turns them into one join entity rooted at a chosen
 * entity. Callers set the root, add joins, then call build. Each relation and each entity is
 * stored once, compared with equals, in first-added order. Build orders the relations
 * breadth-first from the root, following each relation from its primary entity to its attached
 * one. When fewer than two distinct entities were collected, build returns the root itself.
 */
package com.solberix.direct.common.impl.datasource.entity.build;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.base.relation.JoinEntityRelationImpl;
import com.solberix.impl.criterion.entity.DefaultJoinEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JoinEntityBuilder {
    private Entity rootEntity;
    private List<JoinEntityRelation> entryRelations = new ArrayList<>();
    private List<Entity> entities = new ArrayList<>();

    JoinEntityBuilder() {
    }

    JoinEntityBuilder setRoot(Entity rootEntity) {
        this.rootEntity = rootEntity;
        return this;
    }

    JoinEntityBuilder addJoin(Entity leftEntity, List<Field> leftColumns, Entity rightEntity, List<Field> rightColumns, JoinType joinType) {
        JoinEntityRelation entityRelation = new JoinEntityRelationImpl(leftColumns, leftEntity, rightColumns, rightEntity, joinType);
        addDistinct(entryRelations, entityRelation);
        addDistinct(entities, leftEntity, rightEntity);
        return this;
    }

    JoinEntityBuilder addLeftJoin(Entity leftEntity, List<Field> leftColumns, Entity rightEntity, List<Field> rightColumns) {
        return addJoin(leftEntity, leftColumns, rightEntity, rightColumns, JoinType.LEFT_JOIN);
    }

    /**
     * Each element is checked against the list as it grows, so duplicates inside es are dropped
     * too: addDistinct(list, a, a) on an empty list leaves [a].
     */
    @SafeVarargs
    private final <E> void addDistinct(@NotNull List<E> eList, @NotNull E... es) {
        for (E e : es) {
            if (!eList.contains(e)) {
                eList.add(e);
            }
        }
    }

    Entity build() {
        // With no joins the entity list is empty, and joining an entity with itself leaves one
        // entry, so both cases yield the root alone.
        if (entities.size() < 2) {
            return rootEntity;
        }
        List<JoinEntityRelation> sortedJoinRelations = sortJoinRelations();
        return new DefaultJoinEntity("JO", sortedJoinRelations, entities, rootEntity);
    }

    private List<JoinEntityRelation> sortJoinRelations() {
        List<JoinEntityRelation> result = new ArrayList<>();
        List<Entity> targetEntries = new ArrayList<>();
        List<Entity> searchedEntries = new ArrayList<>();
        targetEntries.add(rootEntity);
        findRelationByEntry(result, entryRelations, targetEntries, searchedEntries);
        return result;
    }

    /**
     * Handles one level of entities per call and recurses on the entities reached from it.
     * Example: root A with A→B, A→C and B→D gives level [A], which adds A→B and A→C; then [B, C],
     * which adds B→D; then [D], which finds nothing. The result is A→B, A→C, B→D. Skipping
     * searched entities stops a cycle such as A→B, B→A once both sides are expanded.
     */
    private void findRelationByEntry(List<JoinEntityRelation> result, List<JoinEntityRelation> entryRelations, List<Entity> targetEntries, List<Entity> searchedEntries) {
        List<Entity> nextEntries = new ArrayList<>();
        for (Entity entity : targetEntries) {
            if (searchedEntries.contains(entity)) {
                continue;
            }
            for (JoinEntityRelation entryRelation : entryRelations) {
                // A relation whose primary entity is never reached from the root never matches
                // here and is left out of the result.
                if (entryRelation.getPrimaryRelationModel().getEntity().equals(entity)) {
                    result.add(entryRelation);
                    nextEntries.add(entryRelation.getAttachedRelationModel().getEntity());
                    searchedEntries.add(entity);
                }
            }
        }
        if (nextEntries.size() > 0) {
            findRelationByEntry(result, entryRelations, nextEntries, searchedEntries);
        }
    }
}
