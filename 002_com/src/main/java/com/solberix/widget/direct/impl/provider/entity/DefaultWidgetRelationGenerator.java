/*
 * Turns the relation paths from a root table to the requested tables into left joins between table
 * entities. getRelationInfo flattens the paths into distinct tables and distinct relations, then
 * calls addJoin once per relation. addJoin builds both entities through the supplied
 * EntityGenerator, resolves the join fields by name and accumulates results in instance lists. The
 * instance therefore holds state across calls and is meant for a single getRelationInfo call.
 */
package com.solberix.widget.direct.impl.provider.entity;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.base.relation.JoinEntityRelationImpl;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.entity.exception.EntityFieldAbsentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

class DefaultWidgetRelationGenerator {

    /**
     * Used only through createEntity, so each joined table gets the same availability checks,
     * limit and creator choice as a standalone table.
     */
    private EntityGenerator entityGenerator;
    private List<Entity> entities = new ArrayList<>();
    private List<JoinEntityRelation> joinEntityRelations = new ArrayList<>();
    /**
     * Returned as the widget tables of the result, in first-seen order; duplicates are filtered
     * with contains, which depends on WidgetTable equality.
     */
    private List<WidgetTable> widgetTables = new ArrayList<>();


    public DefaultWidgetRelationGenerator(EntityGenerator entityGenerator) {
        this.entityGenerator = entityGenerator;
    }

    public WidgetRelationInfo getRelationInfo(String widgetTableId, List<String> tableIds, EntityGeneratorProperty property) {
        List<RelationPath> allPath = ConfManager.paths().getRelationPathsFromRootToTablesForAnalysis(widgetTableId, tableIds);
        // distinct keeps first-appearance order. A table shared by several paths, such as the
        // root, is listed once.
        List<String> allTables = allPath.stream().flatMap(path -> path.getTableIds().stream()).distinct().collect(Collectors.toList());
        // Relations shared by several paths, such as the first hop from the root, are joined only
        // once, based on Relation equality.
        List<Relation> distinctRelation = allPath.stream().flatMap(path -> path.getPath().stream()).distinct().collect(Collectors.toList());
        for (Relation relation : distinctRelation) {
            // The primary table always goes on the left and the attached table on the right, and
            // every relation becomes a LEFT_JOIN.
            addJoin(relation.getPrimaryTableId(), relation.getPrimaryFieldId().getIds(), relation.getAttachedTableId(), relation.getAttachedFieldId().getIds(), JoinType.LEFT_JOIN, property);
        }
        return new WidgetRelationInfo().setWidgetTables(widgetTables).setJoinEntityRelations(joinEntityRelations).setTables(allTables);
    }




    /**
     * createEntity runs for both tables on every call, so a table that appears in two relations is
     * built once per appearance. The field lists follow the order of the given ids, and any
     * unresolvable id aborts the whole join with an exception.
     */
    public void addJoin(String leftTableId, List<String> leftFieldIds, String rightTableId,
                        List<String> rightFieldIds, JoinType joinType, EntityGeneratorProperty property) {
        Entity leftEntity = getEntity(leftTableId, property);
        Entity rightEntity = getEntity(rightTableId, property);
        List<Field> leftRelatedFields = new ArrayList<>();
        for (String fieldId : leftFieldIds) {
            leftRelatedFields.add(getField(leftEntity, fieldId));
        }
        List<Field> rightRelatedFields = new ArrayList<>();
        for (String fieldId : rightFieldIds) {
            rightRelatedFields.add(getField(rightEntity, fieldId));
        }
        JoinEntityRelation entityRelation = new JoinEntityRelationImpl(leftRelatedFields, leftEntity, rightRelatedFields, rightEntity, joinType);

        CollectionUtils.putIfAbsent(joinEntityRelations, entityRelation);
        CollectionUtils.putIfAbsent(entities, leftEntity);
        CollectionUtils.putIfAbsent(entities, rightEntity);
    }


    /**
     * Despite its parameter name, this serves both sides of the join. The lookup name is the
     * entity alias combined with the field name taken from the real field id.
     */
    private Field getField(Entity leftEntity, String fieldId) {
        String fieldName = FieldUtils.createFieldNameWithTableAlias(leftEntity.getAlias(), FieldIdUtils.getFieldNameFromRealFieldId(fieldId));
        Field field = leftEntity.getField(fieldName);
        if (Objects.isNull(field)) {
            throw new EntityFieldAbsentException(leftEntity.getAlias(), fieldName);
        }
        return field;
    }



    private Entity getEntity(String tableId, EntityGeneratorProperty property) {
        // The returned entity comes from the widget table just built, even when an equal widget
        // table was already recorded.
        WidgetTable widgetTable = entityGenerator.createEntity(tableId, property);
        if (!widgetTables.contains(widgetTable)) {
            widgetTables.add(widgetTable);
        }
        return widgetTable.getEntity();
    }



}
