/*
 * Builds a widget table over a join of several entities, starting from one root widget table and
 * its join relations. build first orders the relations by walking outward from the root entity. It
 * then passes them, with all entities of the relation info, to a DefaultJoinEntity aliased JO.
 * Last, it rewrites the field-id-to-name map of every related table so each id points at the
 * matching field name of the joined entity. When there are no relations, the root table is
 * returned as is.
 */
package com.solberix.base.spider.impl.generator.entity;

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
     * Join links between entities; each has a primary side and an attached side, and the order
     * walk follows them from primary to attached.
     */
    private List<JoinEntityRelation> entryRelations;
    private WidgetTable widgetTable;
    private List<Entity> entities;
    private List<WidgetTable> widgetTables;

    public WidgetJoinEntityBuilder(List<JoinEntityRelation> entryRelations, WidgetTable widgetTable, WidgetRelationInfo relationInfo) {
        this.entryRelations = entryRelations;
        this.widgetTable = widgetTable;
        widgetTables = relationInfo.getWidgetTables();
        // Entities of all related tables, in widgetTables order; all of them go to the join
        // entity, not only those reached by the relation walk.
        entities = relationInfo.getWidgetTables().stream().map(WidgetTable::getEntity).collect(Collectors.toList());
    }

    public WidgetTable build() {
        if (CollectionUtils.isEmpty(entryRelations)) {
            return widgetTable;
        }
        List<JoinEntityRelation> sortedJoinRelations = sortJoinRelations();
        DefaultJoinEntity joinEntity = new DefaultJoinEntity("JO", sortedJoinRelations, entities, widgetTable.getEntity());
        return new WidgetTable(joinEntity, getFieldIdToFieldNameMap(joinEntity));

    }

    private Map<String, String> getFieldIdToFieldNameMap(JoinEntity joinEntity) {
        // Merges the remapped maps of all tables; when two tables share a field id, the merge
        // keeps the joined name from the later table.
        return widgetTables.stream()
                .flatMap(widgetTable -> createNewFieldMap(widgetTable, joinEntity).entrySet().stream())
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (key, value) -> value));
    }

    private Map<String, String> createNewFieldMap(WidgetTable widgetTable, JoinEntity joinEntity) {
        return widgetTable.getFieldIdToFieldName().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> getJoinField(joinEntity, widgetTable.getEntity().getAlias(), entry.getValue())));
    }

    /**
     * Returns the first joined field whose origin field name and origin entity alias both match,
     * so field price of alias t1 resolves to the field built from t1.price; no match throws
     * NoFieldFoundException, so a map value is never null.
     */
    private String getJoinField(JoinEntity joinEntity, String entityAlias, String fieldName) {
        List<Field> fields = joinEntity.getFields();
        Optional<Field> first = fields.stream().filter(field -> {
            String name = field.getName();
            String originFieldName = joinEntity.getOriginFieldName(name);
            String originEntityName = joinEntity.getOriginEntity(name).getAlias();
            return CompareUtils.isEqual(originFieldName, fieldName) && CompareUtils.isEqual(originEntityName, entityAlias);
        }).findFirst();
        if (first.isPresent()) {
            return first.get().getName();
        } else {
            throw new NoFieldFoundException(fieldName);
        }
    }


    private List<JoinEntityRelation> sortJoinRelations() {
        List<JoinEntityRelation> result = new ArrayList<>();
        List<Entity> targetEntries = new ArrayList<>();
        List<Entity> searchedEntries = new ArrayList<>();
        targetEntries.add(widgetTable.getEntity());
        findRelationByEntry(targetEntries, result, searchedEntries);
        return result;
    }

    /**
     * Breadth-first walk: for each entity of the current level not yet searched, every relation
     * with it as primary side is kept and its attached entity is queued. For root A with relations
     * A-B and B-C the result is [A-B, B-C], and a cycle back to A ends because A is already
     * searched. Relations whose primary entity is never reached are not returned.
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
                    searchedEntries.add(entity);
                }
            }
        }
        if (nextEntries.size() > 0) {
            findRelationByEntry(nextEntries, result, searchedEntries);
        }
    }
}
