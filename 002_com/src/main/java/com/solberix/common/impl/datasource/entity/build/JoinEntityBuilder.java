/*
 * Collects join relations between entities and turns them into one join entity rooted at a chosen
 * entity. addJoin records each relation and both entities once, using equals to drop duplicates.
 * build then orders the relations breadth-first from the entity given to setRoot, following
 * primary-to-attached links.
 */
package com.solberix.common.impl.datasource.entity.build;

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

    @SafeVarargs
    private final <E> void addDistinct(@NotNull List<E> eList, @NotNull E... es) {
        for (E e : es) {
            if (!eList.contains(e)) {
                eList.add(e);
            }
        }
    }

    Entity build() {
        // With fewer than two distinct entities there is nothing to join, so the root entity is
        // returned on its own.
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
     * Each round takes the relations whose primary entity is in the current level, appends them,
     * and makes their attached entities the next level. Example: root A with A→B, B→C and D→E
     * gives [A→B, B→C]; D→E is never reached because D is not linked from A. Marking searched
     * entities ends cycles: A→B plus B→A stops after two rounds.
     */
    private void findRelationByEntry(List<JoinEntityRelation> result, List<JoinEntityRelation> entryRelations,
                                     List<Entity> targetEntries, List<Entity> searchedEntries) {
        List<Entity> nextEntries = new ArrayList<>();
        for (Entity entity : targetEntries) {
            if (searchedEntries.contains(entity)) {
                continue;
            }
            for (JoinEntityRelation entryRelation : entryRelations) {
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
