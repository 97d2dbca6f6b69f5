/*
 * Expands a field condition written against a relation entity by handing it to the strategy of the
 * base table the field comes from. The condition's field is traced to its origin entity. A join or
 * relation origin gets the condition as it is, and otherwise the field name is first rewritten to
 * the origin's own column name. After the origin's strategy expands it, field names are mapped
 * back into the relation's naming. If any step cannot resolve the field, the condition is returned
 * unchanged.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.visitor.AbstractProjectionTransformerVisitor;
import com.solberix.impl.bicriteria.visitor.ConditionTransformerVisitor;
import com.solberix.impl.criterion.condition.NewConditionVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.EntityUtils;

import java.util.List;

/**
 * 关联表中的字段表达式
 */
public class RelationSelfCircleExpandStrategy implements SelfCircleExpandStrategy {
    /**
     * Source of the field-name mappings in both directions and of the attached-table list that
     * limits which origins are expanded.
     */
    private RelationEntity relationEntity;
    /**
     * Passed unchanged to each SelfCircleExpandStrategyFactory, so nested strategies share the
     * same checker.
     */
    private OriginSelfCircleTableChecker checker;

    public RelationSelfCircleExpandStrategy(RelationEntity relationEntity, OriginSelfCircleTableChecker checker) {
        this.relationEntity = relationEntity;
        this.checker = checker;
    }

    @Override
    public Condition expand(FieldCondition condition) {
        // The projection is first reduced to its basic parts; only a single plain field projection
        // can be traced to one origin table.
        List<Projection> projectionList = (List) condition.getProjection().accept(new ExpandBasicProjectionVisitor());
        if (CollectionUtils.length(projectionList) != 1 || !(projectionList.get(0) instanceof FieldProjection)) {
            return condition;
        }
        FieldProjection projection = (FieldProjection) projectionList.get(0);
        // Null when the relation cannot name a base entity for this field, and the condition is
        // then left as it is.
        Entity originEntity = relationEntity.getBaseEntryByProjection(projection.getFieldName());
        // When the relation has attached tables, only fields coming from one of them are expanded,
        // while the rest pass through unchanged.
        if (originEntity == null || (hasAttachedEntity() && !isRelationAttachedEntity(originEntity))) {
            return condition;
        }
        // A join or relation origin already uses the merged field names, so the condition is
        // handed down without renaming and that origin's strategy resolves it in turn.
        if (isMergeEntity(originEntity)) {
            return new SelfCircleExpandStrategyFactory(checker).getStrategy(originEntity).expand(condition);
        }
        // Three steps follow: rename the field to the origin's column name, let the origin's
        // strategy expand it, then rename every field in the result back to the relation-level
        // name so the outer query can resolve it.
        Projection basicProjection = condition.getProjection().accept(basicProjectionVisitor());
        FieldCondition basicCondition = (FieldCondition) condition.accept((FieldConditionVisitor) new NewConditionVisitor(basicProjection));
        Condition expandBasicCondition = new SelfCircleExpandStrategyFactory(checker).getStrategy(originEntity).expand(basicCondition);
        return (Condition) expandBasicCondition.accept((ConditionVisitor) new ConditionTransformerVisitor(relationProjectionVisitor(originEntity)));
    }

    private boolean hasAttachedEntity() {
        return !relationEntity.getAttachedTableEntries().isEmpty();
    }

    private boolean isRelationAttachedEntity(Entity entity) {
        return relationEntity.getAttachedTableEntries().contains(entity);
    }

    /**
     * Join and relation entities are the only origins that are themselves composed of other
     * entities.
     */
    private boolean isMergeEntity(Entity entity) {
        return entity instanceof JoinEntity || entity instanceof RelationEntity;
    }

    private ProjectionVisitor<Projection> basicProjectionVisitor() {
        return new AbstractProjectionTransformerVisitor() {
            @Override
            public Projection visit(FieldProjection projection) {
                // Maps the relation-level field name to the column name in the origin table,
                // keeping the type and alias.
                String originalFieldName = relationEntity.getOriginalFieldName(projection.getFieldName());
                return BaseProjections.field(originalFieldName, projection.getType(), projection.getAlias());
            }
        };
    }

    private ProjectionVisitor<Projection> relationProjectionVisitor(Entity entity) {
        return new AbstractProjectionTransformerVisitor() {
            @Override
            public Projection visit(FieldProjection projection) {
                // The new name joins the origin entity's alias with the field name. For a
                // non-primary relation, the relation's own alias is added in front as a second
                // step.
                String relationFieldName = EntityUtils.createFieldNewName(entity.getAlias(), projection.getFieldName());
                String relationFieldNameWithAlias = (relationEntity.isPrimary() ? relationFieldName : EntityUtils.createFieldNewName(relationEntity.getAlias(), relationFieldName));
                return BaseProjections.field(relationFieldNameWithAlias, projection.getType(), projection.getAlias());
            }
        };
    }
}
