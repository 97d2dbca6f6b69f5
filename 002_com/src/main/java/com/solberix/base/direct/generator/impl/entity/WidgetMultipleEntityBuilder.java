/*
 * Joins a widget's main table with its related tables into one multi-table entity. build first
 * orders the join relations by walking outward from the main table's entity. It then wraps the
 * ordered relations in a DefaultJoinEntity named "JO" and turns each relation into a combination
 * plus an AND of field-equality conditions. Finally it rewrites every widget table's field-id map
 * so that each id points at the field's name in the joined entity. With no relations, the original
 * widget table is returned untouched.
 */
package com.solberix.base.direct.generator.impl.entity;

import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombinationImpl;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.MultipleEntityImpl;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.condition.RelationConditionHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.impl.criterion.entity.DefaultJoinEntity;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class WidgetMultipleEntityBuilder {
    /**
     * Relations may arrive in any order. sortJoinRelations derives the join order from them,
     * starting at the main table.
     */
    private List<JoinEntityRelation> entryRelations;

    private WidgetTable widgetTable;

    private List<Entity> entities;

    private List<WidgetTable> widgetTables;

    /**
     * entities holds the entity of each widget table from relationInfo, in the same order.
     * widgetTables is kept for the later field-id remapping.
     */
    public WidgetMultipleEntityBuilder(List<JoinEntityRelation> entryRelations, WidgetTable widgetTable, WidgetRelationInfo relationInfo) {
        this.entryRelations = entryRelations;
        this.widgetTable = widgetTable;
        widgetTables = relationInfo.getWidgetTables();
        entities = relationInfo.getWidgetTables().stream().map(WidgetTable::getEntity).collect(Collectors.toList());
    }

    public WidgetTable build() {
        // With no relations there is nothing to join, so the caller gets back the same widget
        // table instance.
        if (CollectionUtils.isEmpty(entryRelations)) {
            return widgetTable;
        }
        // Relations are sorted before the join entity is built, so each relation's primary entity
        // has already been reached by an earlier relation or is the main table.
        List<JoinEntityRelation> sortedJoinRelations = sortJoinRelations();
        DefaultJoinEntity joinEntity = new DefaultJoinEntity("JO", sortedJoinRelations, entities, widgetTable.getEntity());
        MultipleEntity multipleEntity = buildMultiEntity(joinEntity);
        return new WidgetTable(multipleEntity,getFieldIdToFieldNameMap(multipleEntity));
    }

    /**
     * Merges the remapped field maps of all widget tables. When two tables share a field id, the
     * merge function keeps the later table's value. For example, "f1" mapped in table A and then
     * in table B ends up with B's joined name.
     */
    protected Map<String,String> getFieldIdToFieldNameMap(MultipleEntity joinEntity){
        return widgetTables.stream().flatMap(widgetTable -> createNewFieldMap(widgetTable,joinEntity).entrySet().stream())
        .collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue,(key,value)->value));
    }
    /**
     * Keys come from an existing map and are therefore unique, so toMap cannot collide here. Each
     * value is replaced by the joined field name found by table name plus original field name.
     */
    protected Map<String, String> createNewFieldMap(WidgetTable widgetTable,MultipleEntity joinEntity) {
        return
                widgetTable.getFieldIdToFieldName().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> getJoinField(joinEntity, widgetTable.getEntity().getTableName(), entry.getValue())));
    }

    /**
     * Scans the joined entity's fields in order and returns the first one whose origin field name
     * and origin table name both match. entityAlias receives a table name from the caller. If no
     * field matches, NoFieldFoundException is thrown, which aborts the whole remapping.
     */
    protected String getJoinField(MultipleEntity joinEntity, String entityAlias, String fieldName) {
        List<Field> fields = joinEntity.getFields();
        Optional<Field> first = fields.stream().filter(field -> {
            String name = field.getName();
            String originFieldName = joinEntity.getOriginFieldName(name);
            String originEntityName = joinEntity.getTableByFieldName(name).getTableName();
            return CompareUtils.isEqual(originFieldName, fieldName) && CompareUtils.isEqual(originEntityName, entityAlias);
        }).findFirst();
        if (first.isPresent()) {
            return first.get().getName();
        }
        throw new NoFieldFoundException(fieldName);
    }


    /**
     * Processes relations in order. For each one it adds a combination (join type, left fields,
     * right fields) and appends the ANDed equality conditions to relationConditions inside the
     * same lambda. Because the stream is sequential, index i of both lists describes the same
     * relation.
     */
    private MultipleEntity buildMultiEntity(DefaultJoinEntity joinEntity) {
        List<Table> entities = CollectionUtils.copy(new ArrayList<>(joinEntity.getEntities()));
        List<RelationCondition> relationConditions = new ArrayList<>();

        List<Combination> combinations = joinEntity.getRelations().stream().map(relation -> {
            Table left = relation.getPrimaryRelationModel().getEntity();
            List<Field> leftFields = relation.getPrimaryRelationModel().getFields();
            Table right = relation.getAttachedRelationModel().getEntity();
            List<Field> rightFields = relation.getAttachedRelationModel().getFields();
            CombineType type = getCombination(relation.getJoinType());
            List<RelationCondition> conditionList = RelationConditionHelper.equalsConditions(left, leftFields, right, rightFields);
            relationConditions.add(RelationConditionHelper.and(conditionList));
            return new CombinationImpl(type, leftFields, rightFields);
        }).collect(Collectors.toList());
        return new MultipleEntityImpl.Builder()
                .tables(entities)
                .combinations(combinations)
                .conditions(relationConditions)
                .name(joinEntity.getTableName())
                .build();
    }

    /**
     * FULL_JOIN and LEFT_RIGHT_MERGE_JOIN both become a full join. Any other join type throws
     * UnsupportedOperationException.
     */
    private CombineType getCombination(JoinType joinType) {
        switch (joinType) {
            case LEFT_JOIN:
                return CombineType.LEFT_JOIN;
            case INNER_JOIN:
                return CombineType.INNER_JOIN;
            case RIGHT_JOIN:
                return CombineType.RIGHT_JOIN;
            case FULL_JOIN:
            case LEFT_RIGHT_MERGE_JOIN:
                return CombineType.FULL_JOIN;
            default:
                throw new UnsupportedOperationException("unsupported join type");
        }

    }

    /**
     * Seeds the walk with the main table's entity alone and lets findRelationByEntry fill result
     * level by level.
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
     * 根据输入表和join关系排序得出新的join关系
     *
     * @param targetEntries   输入表
     * @param result          最终结果
     * @param searchedEntries 已经成功join的表
     */
    private void findRelationByEntry(List<Entity> targetEntries, List<JoinEntityRelation> result, List<Entity> searchedEntries) {
        // Breadth-first walk over relations. For example, take main table A and relations A→B,
        // B→C, A→D. The first level adds A→B and A→D and queues [B, D]. The second level adds B→C
        // and queues [C]. The third level finds nothing and stops, giving [A→B, A→D, B→C].
        // Relations whose primary entity is never reached from the main table are not included in
        // the result.
        List<Entity> nextEntries = new ArrayList<>();
        for (Entity entity : targetEntries) {
            // Skipping entities that were already expanded makes cycles end. With A→B and B→A, the
            // walk reaches A a second time, skips it, and stops.
            if (searchedEntries.contains(entity)) {
                continue;
            }
            for (JoinEntityRelation entryRelation : entryRelations) {
                Entity primaryEntity = entryRelation.getPrimaryRelationModel().getEntity();
                if (entityEquals(primaryEntity, entity)) {
                    result.add(entryRelation);
                    nextEntries.add(entryRelation.getAttachedRelationModel().getEntity());
                    searchedEntries.add(entity);
                }
            }
        }
        //表示还有剩余关系等待排序，继续排序
        if (nextEntries.size() > 0) {
            findRelationByEntry(nextEntries, result, searchedEntries);
        }
    }

    /**
     * Two ComplexEntity values match when both table name and field list are equal. Any other pair
     * falls back to equals.
     */
    private boolean entityEquals(Entity primaryEntity, Entity entity) {
        if (primaryEntity instanceof ComplexEntity && entity instanceof ComplexEntity) {
            return AssistUtils.equals(primaryEntity.getTableName(), entity.getTableName())
                    && AssistUtils.equals(primaryEntity.getFields(),entity.getFields());
        }
        return primaryEntity.equals(entity);
    }

}
