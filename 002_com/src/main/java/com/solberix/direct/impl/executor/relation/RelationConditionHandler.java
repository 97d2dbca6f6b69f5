/*
 * Rewrites a criteria's conditions for the primary table of its relation entity.
 * updateAllCondition walks each condition tree: combined conditions are rebuilt with their own AND
 * or OR over rewritten children. Each field condition is kept only if every field its projection
 * reads belongs to the primary table, and is then passed through an optional condition visitor. A
 * field condition that touches another table raises UnsupportedEngineException, so one such leaf
 * fails the whole rewrite.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.exception.EngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.condition.CombinedCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 改写条件到主表
 */
public class RelationConditionHandler {

    /**
     * Set by init from the criteria's entity; the constructor throws EngineException before any
     * rewrite if the entity is not a RelationEntity.
     */
    private RelationEntity relationEntry;
    private BaseCriteria baseCriteria;

    public RelationConditionHandler(BaseCriteria baseCriteria, Collection<BaseCriteria> attachedCriterias, Map<Condition, BaseCriteria> attachedConditionMap) {
        this.baseCriteria = baseCriteria;
        init();
    }

    private void init() {
        if (this.baseCriteria.getEntity() instanceof RelationEntity) {
            relationEntry = (RelationEntity) baseCriteria.getEntity();
        } else {
            throw new EngineException("relation entry type error: RelationEntity is needed in RelationConditionHandler");
        }
    }

    public List<Condition> updateAllCondition(List<Condition> conditions, ConditionVisitor<Condition> visitor) {
        List<Condition> updatedCondition = new ArrayList<Condition>();
        for (Condition condition : conditions) {
            updatedCondition.add(updateCondition(condition, visitor));
        }
        return updatedCondition;
    }

    /**
     * Double dispatch: the outer visitor separates combined from single conditions, and the inner
     * SingleConditionVisitor reaches FieldCondition. Both anonymous classes capture the same
     * visitor argument.
     */
    private Condition updateCondition(Condition condition, ConditionVisitor<Condition> visitor) {
        return condition.accept(new ConditionVisitor<Condition>() {
            @Override
            public Condition visit(CombinedCondition condition) {
                return updateCombineCondition(condition, visitor);
            }

            @Override
            public Condition visit(SingleCondition condition) {
                return condition.accept(new SingleConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(FieldCondition condition) {
                        return updateSimpleCondition(condition, visitor);
                    }
                });
            }
        });
    }

    private Condition updateSimpleCondition(FieldCondition condition, ConditionVisitor<Condition> visitor) {
        // RelationPrimaryProjectionVisitor checks every field the projection reads, including
        // those inside functions and formulas.
        if (condition.getProjection().accept(new RelationPrimaryProjectionVisitor(relationEntry))) {
            return getConditionByVisitor(condition, visitor);

        }
        throw new UnsupportedEngineException("memory relation unsupported");
    }


    /**
     * With a null visitor the condition is returned as is.
     */
    private Condition getConditionByVisitor(Condition condition, ConditionVisitor<Condition> visitor) {
        if (visitor == null) {
            return condition;
        } else {
            return condition.accept(visitor);

        }
    }


    /**
     * Children are rewritten in order and keep their positions, and recursion handles nesting. An
     * exception from any child stops the rebuild of the whole tree.
     */
    private Condition updateCombineCondition(CombinedCondition condition, ConditionVisitor<Condition> visitor) {
        List<Condition> conditions = condition.getConditions();
        List<Condition> newConditions = new ArrayList<Condition>();
        for (int i = 0; i < conditions.size(); i++) {
            newConditions.add(i, updateCondition(conditions.get(i), visitor));
        }
        // isAnd chooses and, otherwise or, so the rebuilt condition keeps the original connective.
        if (condition.isAnd()) {
            return BaseRestrictions.and(newConditions);
        } else {
            return BaseRestrictions.or(newConditions);
        }
    }

}
