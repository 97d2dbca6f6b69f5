/*
 * Rewrites criteria whose entity is a JoinEntity into criteria over a MultipleEntity.
 * buildMultiEntity converts each joined table and turns each relation into a Combination and a
 * matching equality RelationCondition. handleJoin then remaps projections and conditions to the
 * new entity's output fields. handleJoin and transformTable call each other, so joins nested
 * inside sub-criteria or inside other joins are flattened depth first.
 */
package com.solberix.direct.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombinationImpl;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.MultipleEntityImpl;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.condition.RelationConditionHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.base.relation.RelationModel;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.fr.engine.translate.v2.entity.DirectEntityUtils;
import com.fr.engine.translate.v2.entity.DirectEntityVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class JoinTransformer {

    /**
     * Criteria over any entity other than a join are returned as the same object, unchanged.
     */
    public static BaseCriteria handleJoin(BaseCriteria criteria) {
        Entity entity = criteria.getEntity();
        if (!isJoinEntity(entity)) {
            return criteria;
        }
        // The multiple entity is built first because the remapping below looks up output field
        // names on it.
        MultipleEntity multipleEntity = buildMultiEntity((JoinEntity) entity);
        // Each projection becomes a field projection on the multiple entity, in the original
        // order.
        List<Projection> newProjections = criteria.getProjections().stream().map(projection ->
                ProjectionHelper.transformProjectionForMultiple(multipleEntity, (JoinEntity) entity, projection)).collect(Collectors.toList());
        List<Condition> newConditions = criteria.getConditions().stream().map(condition ->
                ConditionHelper.transformConditionForMultiple(multipleEntity, (JoinEntity) entity, condition)).collect(Collectors.toList());
        // The builder starts from the original criteria, and only projections, conditions and
        // entity are replaced.
        return new BaseCriteriaBuilder(criteria).setProjections(newProjections).setConditions(newConditions).setEntity(multipleEntity).build();

    }

    /**
     * An instanceof check, so a null entity counts as not a join.
     */
    private static boolean isJoinEntity(Entity entity) {
        return entity instanceof JoinEntity;
    }

    public static MultipleEntity buildMultiEntity(JoinEntity joinEntity) {
        // Every table goes through transformTable, and the two sides of each relation use the
        // same converted copies.
        List<Table> originals = new ArrayList<>(joinEntity.getEntities());
        // The converted list lines up with originals index by index, which findTransformed relies
        // on to find each table's converted copy.
        List<Table> entities = originals.stream().map(JoinTransformer::transformTable).collect(Collectors.toList());
        List<JoinEntityRelation> relations = new ArrayList<>(joinEntity.getRelations());
        // Filled as a side effect inside the map below, so entry i belongs to combination i. The
        // pairing holds only while the stream stays sequential.
        List<RelationCondition> relationConditions = new ArrayList<>();
        List<Combination> combinations = relations.stream().map(relation -> {
            RelationModel primaryRelationModel = relation.getPrimaryRelationModel();
            Table left = findTransformed(originals, entities, primaryRelationModel.getEntity());
            List<Field> leftFields = primaryRelationModel.getFields();
            RelationModel attachedRelationModel = relation.getAttachedRelationModel();
            Table right = findTransformed(originals, entities, attachedRelationModel.getEntity());
            List<Field> rightFields = attachedRelationModel.getFields();
            CombineType type = getCombination(relation.getJoinType());
            // Builds equality conditions between the left and right field lists and joins them
            // with and into one condition for each relation.
            List<RelationCondition> conditionList = RelationConditionHelper.equalsConditions(left, leftFields, right, rightFields);
            relationConditions.add(RelationConditionHelper.and(conditionList));
            // The combination keeps only the join type and the two field lists; the tables
            // themselves appear in the matching relation condition.
            return new CombinationImpl(type, leftFields, rightFields);
        }).collect(Collectors.toList());
        // The merged entity takes the join entity's table name.
        return new MultipleEntityImpl.Builder()
                .tables(entities)
                .combinations(combinations)
                .conditions(relationConditions)
                .name(joinEntity.getTableName())
                .build();
    }

    /**
     * Matches by identity (==), not equals, and returns the converted copy at the same index. A
     * table that is not among the join's entities is converted on the spot, which builds a
     * separate object for criteria or nested joins.
     */
    private static Table findTransformed(List<Table> originals, List<Table> entities, Table table) {
        for (int i = 0; i < originals.size(); i++) {
            if (originals.get(i) == table) {
                return entities.get(i);
            }
        }
        return transformTable(table);
    }

    private static Table transformTable(Table table) {
        // Only criteria and nested join entities are rewritten; multiple, SQL, complex, recursive
        // and other entities come back as the same object.
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<Table>() {

            @Override
            public Table visit(MultipleEntity table) {
                return table;
            }

            @Override
            public Table visit(BaseCriteria table) {
                // Recursion into handleJoin flattens a join used as the source of sub-criteria.
                return handleJoin(table);
            }

            @Override
            public Table visit(AbstractSqlEntity table) {
                return table;
            }

            @Override
            public Table visit(ComplexEntity table) {
                return table;
            }

            @Override
            public Table visit(RecursiveEntity table) {
                return table;
            }

            @Override
            public Table visit(Entity table) {
                if (table instanceof JoinEntity) {
                    // A join reached through the generic Entity branch is flattened by calling
                    // buildMultiEntity recursively.
                    return buildMultiEntity((JoinEntity) table);
                } else {
                    return table;
                }
            }
        });

    }

    /**
     * Same mapping as JoinHelper.fromJoinType, but an unmapped type throws
     * UnsupportedOperationException with a fixed message.
     */
    private static CombineType getCombination(JoinType joinType) {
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
}
