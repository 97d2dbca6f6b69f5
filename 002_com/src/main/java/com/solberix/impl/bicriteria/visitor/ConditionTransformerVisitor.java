/*
 * Walks a condition tree and returns a new tree rather than changing the one given. Combined
 * conditions are rebuilt from their recursively visited children. Single conditions are sent on to
 * the field-level visit. There, each field condition's projection is passed through the projection
 * visitor supplied at construction, which every visit shares.
 */
package com.solberix.impl.bicriteria.visitor;

import com.solberix.api.bicriteria.BICriteriaTransformUtils;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.NewConditionVisitor;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Rebuilds conditions with their projections transformed by the given projection visitor.
 */
public class ConditionTransformerVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<SingleCondition> {

    private ProjectionVisitor<Projection> projectionVisitor;

    public ConditionTransformerVisitor(ProjectionVisitor<Projection> projectionVisitor) {
        this.projectionVisitor = projectionVisitor;
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        // Each sub-condition is visited with this same visitor, so nested combined conditions are
        // rebuilt at any depth, and the order of the list is kept.
        List<Condition> conditionList = condition.getConditions().stream().map(subCondition -> subCondition.accept(this)).collect(Collectors.toList());
        // The AND/OR choice is copied from the original, so only projections differ in the rebuilt
        // condition.
        return condition.isAnd() ? BaseRestrictions.and(conditionList) : BaseRestrictions.or(conditionList);
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // The cast picks the SingleConditionVisitor overload of accept, so the condition
        // dispatches to the field-level visit instead of back into this method.
        return condition.accept((SingleConditionVisitor<SingleCondition>) this);
    }


    @Override
    public SingleCondition visit(FieldCondition condition) {
        // The projection is transformed first. NewConditionVisitor then rebuilds the condition
        // around that new projection.
        return condition.accept((FieldConditionVisitor<SingleCondition>) new NewConditionVisitor(updateProjection(condition.getProjection())));
    }

    private Projection updateProjection(Projection projection) {
        return BICriteriaTransformUtils.transform(projection, projectionVisitor);
    }
}
