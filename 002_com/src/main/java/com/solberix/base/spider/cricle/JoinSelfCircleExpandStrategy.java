/*
 * Widens a field condition on a left-join entity so that it covers a self-circle hierarchy held in
 * one of the joined tables. At construction, the join relations are reduced to end tables, meaning
 * attached tables that never appear as a primary side. expand acts only when the condition touches
 * exactly one field, and that field's table is both an end table and a self-circle source. The
 * condition is then renamed onto that table's own field and expanded by the table's strategy.
 * Finally it is renamed back to the join's field names. In every other case the condition comes
 * back unchanged.
 */
package com.solberix.base.spider.cricle;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.visitor.AbstractProjectionTransformerVisitor;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.exception.EngineException;
import com.solberix.impl.bicriteria.visitor.ConditionTransformerVisitor;
import com.solberix.impl.criterion.condition.NewConditionVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.EntityUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class JoinSelfCircleExpandStrategy implements SelfCircleExpandStrategy {
    private JoinEntity joinEntity;
    private OriginSelfCircleTableChecker checker;
    private List<Entity> endEntityList;

    public JoinSelfCircleExpandStrategy(JoinEntity joinEntity, OriginSelfCircleTableChecker checker) {
        this.joinEntity = joinEntity;
        this.checker = checker;
        this.endEntityList = initRelationSmallestTable();
    }

    /**
     * Only left joins are accepted, and any other join type throws EngineException from the
     * constructor. For relations A→B and B→C, B and C are attached and A and B are primary,
     * leaving [C]. The list order follows hash-set iteration.
     */
    private List<Entity> initRelationSmallestTable() {
        List<JoinEntityRelation> relations = joinEntity.getRelations();
        Set<Entity> smallTables = new HashSet<>();
        Set<Entity> notSmallestTable = new HashSet<>();
        for (JoinEntityRelation relation : relations) {
            if (!JoinType.LEFT_JOIN.equals(relation.getJoinType())) {
                throw new EngineException("unsupported join type in JoinSelfCircleExpandStrategy");
            }
            smallTables.add(relation.getAttachedRelationModel().getEntity());
            notSmallestTable.add(relation.getPrimaryRelationModel().getEntity());
        }
        return smallTables.stream().filter(entity -> !notSmallestTable.contains(entity)).collect(Collectors.toList());
    }

    @Override
    public Condition expand(FieldCondition condition) {
        List<Projection> projectionList = condition.getProjection().accept(new ExpandBasicProjectionVisitor());
        // An empty list, two or more leaves, or a single constant leaf all skip expansion. For
        // example, a condition on a+b has two leaves and is returned as is.
        if (CollectionUtils.length(projectionList) == 1 && projectionList.get(0) instanceof FieldProjection) {
            FieldProjection projection = (FieldProjection) projectionList.get(0);
            // Maps the join-level field name back to the table that supplied the field.
            Entity originEntity = joinEntity.getOriginEntity(projection.getFieldName());
            if (endEntityList.contains(originEntity) && checker.isOriginSelfCircle(originEntity)) {
                // The projection is rewritten onto the table's original field names, and the
                // condition is rebuilt around it with NewConditionVisitor. The cast assumes that
                // rebuild yields a FieldCondition.
                Projection basicProjection = condition.getProjection().accept(basicProjectionVisitor());
                FieldCondition basicCondition = (FieldCondition) condition.accept((FieldConditionVisitor) new NewConditionVisitor(basicProjection));
                // The factory picks the strategy for the origin table itself, sharing this
                // checker.
                Condition expandBasicCondition = new SelfCircleExpandStrategyFactory(this.checker)
                        .getStrategy(originEntity)
                        .expand(basicCondition);
                // Field projections in the expanded result are renamed to join names built by
                // EntityUtils.createFieldNewName from the table alias and field name, so the
                // result applies to the join entity again.
                return (Condition) expandBasicCondition.accept((ConditionVisitor) new ConditionTransformerVisitor(joinProjectionVisitor(originEntity)));
            }
            return condition;
        }
        return condition;
    }

    /**
     * Swaps each field projection for one named by its origin field, keeping type and alias. Other
     * projection kinds go through the base transformer.
     */
    private ProjectionVisitor<Projection> basicProjectionVisitor() {
        return new AbstractProjectionTransformerVisitor() {
            @Override
            public Projection visit(FieldProjection projection) {
                String originalFieldName = joinEntity.getOriginFieldName(projection.getFieldName());
                return BaseProjections.field(originalFieldName, projection.getType(), projection.getAlias());
            }
        };
    }

    /**
     * The reverse mapping of basicProjectionVisitor for the given table, prefixing field names
     * with that table's alias.
     */
    private ProjectionVisitor<Projection> joinProjectionVisitor(Entity entity) {
        return new AbstractProjectionTransformerVisitor() {
            @Override
            public Projection visit(FieldProjection projection) {
                String joinFieldName = EntityUtils.createFieldNewName(entity.getAlias(), projection.getFieldName());
                return BaseProjections.field(joinFieldName, projection.getType(), projection.getAlias());
            }
        };
    }
}
