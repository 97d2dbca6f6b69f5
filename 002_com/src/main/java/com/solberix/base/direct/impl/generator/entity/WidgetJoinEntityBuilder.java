/*
 * Merges a widget's own entity and the entities of related widget tables into one join entity,
 * then rewrites every widget table's field-id-to-name map so that each name points at a field of
 * the join entity. build first orders the given join relations by walking outward from the
 * widget's entity. It then builds the join entity from those ordered relations and every related
 * entity. Last, it resolves each original field name to its join-level name by matching the origin
 * field and the origin entity alias. With no relations, the widget table passes through unchanged.
 */
package com.solberix.base.direct.impl.generator.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.impl.criterion.entity.DefaultJoinEntity;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class WidgetJoinEntityBuilder {

    /**
     * Relations between entities; only those reachable from the widget's entity through
     * primary-to-attached links end up in the join.
     */
    private List<JoinEntityRelation> entryRelations;
    private WidgetTable widgetTable;
    private List<Entity> entities;
    private List<WidgetTable> widgetTables;
    public WidgetJoinEntityBuilder(List<JoinEntityRelation> entryRelations, WidgetTable widgetTable, WidgetRelationInfo relationInfo) {
        this.entryRelations = entryRelations;
        this.widgetTable = widgetTable;
        this.widgetTables = relationInfo.getWidgetTables();
        // Entities keep the same order as the related widget tables.
        entities = relationInfo.getWidgetTables().stream().map(WidgetTable::getEntity).collect(Collectors.toList());
    }

    public WidgetTable build() {
        // Empty or absent relations leave nothing to join, so the input table is returned as is.
        if (CollectionUtils.isEmpty(entryRelations)) {
            return widgetTable;
        }
        List<JoinEntityRelation> sortedJoinRelations = sortJoinRelations();
        DefaultJoinEntity joinEntity = new DefaultJoinEntity("JO", sortedJoinRelations, entities, widgetTable.getEntity());
        //concat all widgetTables
        return new WidgetTable(joinEntity, getFieldIdToFieldNameMap(joinEntity));
    }

    private Map<String, String> getFieldIdToFieldNameMap(JoinEntity joinEntity) {
        // Merges the rewritten maps of all related widget tables; if two tables share a field id,
        // the later table's join name wins.
        return widgetTables.stream().flatMap(widgetTable1 -> {
            return createNewFieldMap(widgetTable1, joinEntity).entrySet().stream();
        }).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (key, value) -> value));
    }

    private Map<String, String> createNewFieldMap(WidgetTable widgetTable, JoinEntity joinEntity) {
        return widgetTable.getFieldIdToFieldName().entrySet().stream().collect(
                Collectors.toMap(Map.Entry::getKey, entry -> {
                    // Each field name is looked up together with its table's entity alias, so
                    // equal names from different entities map to different join fields.
                    return getJoinField(joinEntity, widgetTable.getEntity().getAlias(), entry.getValue());
                })
        );
    }

    private String getJoinField(JoinEntity joinEntity, String entityAlias, String fieldName) {
        List<Field> fields = joinEntity.getFields();
        Optional<Field> first = fields.stream().filter(field -> {
            String name = field.getName();
            String originFieldName = joinEntity.getOriginFieldName(name);
            String originEntityName = joinEntity.getOriginEntity(name).getAlias();
            // A join field matches only when both its origin field name and its origin entity
            // alias equal the requested ones; the first match is used, and no match throws
            // NoFieldFoundException carrying the field name.
            return CompareUtils.isEqual(originFieldName, fieldName) && CompareUtils.isEqual(originEntityName, entityAlias);
        }).findFirst();
        if (first.isPresent()) {
            return first.get().getName();
        } else {
            throw new NoFieldFoundException(fieldName);
        }
    }

    /**
     * 重新sort内部widgetTable的join关系
     */
    private List<JoinEntityRelation> sortJoinRelations() {
        List<JoinEntityRelation> result = new ArrayList<>();
        List<Entity> targetEntries = new ArrayList<>();
        List<Entity> searchedEntries = new ArrayList<>();
        targetEntries.add(widgetTable.getEntity());
        findRelationByEntry(targetEntries, result, searchedEntries);
        return result;
    }

    /**
     * Breadth-first walk: each round takes the relations whose primary entity is in the current
     * level, appends them to result and queues their attached entities as the next level. Example:
     * relations A→B and B→C with widget entity A give [A→B, B→C]. Entities already searched are
     * skipped, which stops a cycle from repeating.
     */
    private void findRelationByEntry(List<Entity> targetEntries, List<JoinEntityRelation> result, List<Entity> searchedEntries) {
        List<Entity> nextEntries = new ArrayList<>();
        for (Entity entity : targetEntries) {
            if (searchedEntries.contains(entity)) {
                continue;
            }
            for (JoinEntityRelation entryRelation : entryRelations) {
                if (entryRelation.getPrimaryRelationModel().getEntity().equals(entity)) {
                    result.add(entryRelation);
                    nextEntries.add(entryRelation.getAttachedRelationModel().getEntity());
                    // An entity is marked searched only when at least one relation starts from it.
                    searchedEntries.add(entity);

                }
            }
        }
        if (nextEntries.size() > 0) {
            findRelationByEntry(nextEntries, result, searchedEntries);
        }
    }
}
