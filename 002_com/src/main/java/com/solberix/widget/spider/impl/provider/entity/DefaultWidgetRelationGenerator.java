/*
 * Assembles the join structure for a widget rooted at one table. getRelationInfo asks
 * configuration for every relation path from the root to the requested tables and gathers the
 * distinct table ids and distinct relations. Each relation becomes a left join in addJoin, with
 * the primary table on the left and the attached table on the right. addJoin builds both entities
 * through the EntityGenerator and resolves each join field by its alias-qualified name. It records
 * the join and the tables in instance lists that are never cleared, so reusing an instance adds to
 * earlier results.
 */
package com.solberix.widget.spider.impl.provider.entity;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.api.generator.entity.WidgetRelationInfo;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.base.relation.JoinEntityRelationImpl;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.entity.exception.EntityFieldAbsentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

class DefaultWidgetRelationGenerator {

    private EntityGenerator entityGenerator;
    private List<Entity> entities = new ArrayList<>();
    private List<JoinEntityRelation> joinEntityRelations = new ArrayList<>();
    /**
     * Tables in first-seen order; this list is returned in the result. Duplicates are detected
     * through WidgetTable equality.
     */
    private List<WidgetTable> widgetTables = new ArrayList<>();

    public DefaultWidgetRelationGenerator(EntityGenerator entityGenerator) {
        this.entityGenerator = entityGenerator;
    }

    /**
     * 获取关联信息
     *
     * @param widgetTableId 表格根节点
     * @param tableIds      需要从根全表中建立关联关系的表
     * @return 关联信息
     */
    public WidgetRelationInfo getRelationInfo(String widgetTableId, List<String> tableIds, EntityGeneratorProperty property) {
        // 获取所有关联路径
        List<RelationPath> allPath = ConfManager.paths().getRelationPathsFromRootToTablesForAnalysis(widgetTableId, tableIds);
        // 获取所有表
        List<String> allTables = allPath.stream().flatMap(path -> path.getTableIds().stream()).distinct().collect(Collectors.toList());
        // 获取去重后的关联关系
        List<Relation> distinctRelation = allPath.stream().flatMap(path -> path.getPath().stream()).distinct().collect(Collectors.toList());

        // 遍历关联关系
        for (Relation relation : distinctRelation) {
            // 主表在左, 附属表在右, 左联
            addJoin(relation.getPrimaryTableId(), relation.getPrimaryFieldId().getIds(),
                    relation.getAttachedTableId(), relation.getAttachedFieldId().getIds(), JoinType.LEFT_JOIN, property);
        }
        // 构建关联信息
        return new WidgetRelationInfo().setWidgetTables(widgetTables).setJoinEntityRelations(joinEntityRelations).setTables(allTables);
    }

    // 实际的生成关联关系的方法
    public void addJoin(String leftTableId, List<String> leftFieldIds,
                        String rightTableId, List<String> rightFieldIds,
                        JoinType joinType, EntityGeneratorProperty property) {

        // Each call builds both entities again through createEntity, so a table that appears in
        // two relations is created once per relation.
        Entity leftEntity = getEntity(leftTableId, property);
        Entity rightEntity = getEntity(rightTableId, property);
        List<Field> leftRelatedFields = new ArrayList<>();
        // Left and right field ids are resolved separately, in the order the relation lists them.
        // The first id that cannot be found stops the join with an exception.
        for (String fieldId : leftFieldIds) {
            leftRelatedFields.add(getField(leftEntity, fieldId));
        }
        List<Field> rightRelatedFields = new ArrayList<>();
        for (String fieldId : rightFieldIds) {
            rightRelatedFields.add(getField(rightEntity, fieldId));
        }
        // 构建关联关系
        JoinEntityRelation entityRelation = new JoinEntityRelationImpl(leftRelatedFields, leftEntity, rightRelatedFields, rightEntity, joinType);
        // Relations and entities go through CollectionUtils.putIfAbsent so that repeated joins are
        // not stored twice.
        CollectionUtils.putIfAbsent(joinEntityRelations, entityRelation);
        CollectionUtils.putIfAbsent(entities, leftEntity);
        CollectionUtils.putIfAbsent(entities, rightEntity);
    }

    // 获取字段信息
    private Field getField(Entity leftEntity, String fieldId) {
        // The real field id is reduced to a field name and then prefixed with the entity alias.
        // The result must match the name under which the entity exposes the field.
        String fieldName = FieldUtils.createFieldNameWithTableAlias(leftEntity.getAlias(), FieldIdUtils.getFieldNameFromRealFieldId(fieldId));
        Field field = leftEntity.getField(fieldName);
        // A null lookup means the entity has no field with that name. It is reported with the
        // alias and the qualified name rather than returned.
        if (Objects.isNull(field)) {
            throw new EntityFieldAbsentException(leftEntity.getAlias(),fieldName);
        }
        return field;
    }

    // 获取关联实体
    private Entity getEntity(String tableId, EntityGeneratorProperty property) {
        WidgetTable widgetTable =  entityGenerator.createEntity(tableId,property);
        // The WidgetTable is added only if no equal one is already present. The entity is returned
        // from the table just built either way.
        if (!widgetTables.contains(widgetTable)){
            widgetTables.add(widgetTable);
        }
        return widgetTable.getEntity();
    }
}
