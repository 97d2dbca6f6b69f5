/*
 * Visitor that maps each kind of BI condition to an optional query Condition built with
 * BaseRestrictions on the condition header's projection. Dimension value conditions (between, in,
 * compare, null checks, true and false, and their negations) map one to one. A combined dimension
 * condition recurses through this same instance and joins its children's results with and or or.
 * Every other kind gives Optional.empty(), matching exactly the kinds ShouldSinkConditionVisitor
 * answers false for.
 */
package com.solberix.direct.utils.visitor;

import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBeyondAvgCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFalseCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFormulaCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTrueCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionUnderAvgCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBottomCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCompareCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetFalseCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTopCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTrueCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Turns a BI condition that ShouldSinkConditionVisitor accepts into the query condition on its dimension's
 * projection. Conditions that cannot be expressed that way give nothing.
 */
public class BIConditionTransformer implements BIConditionVisitor<Optional<Condition>> {

    @Override
    public Optional<Condition> visit(BIDimensionBetweenCondition condition) {
        // The min and max values are passed on unchanged and in that order; no check is made here
        // that min is below max.
        return Optional.of(BaseRestrictions.between(condition.getHeader().getProjection(), condition.getMinValue(), condition.getMaxValue()));
    }

    @Override
    public Optional<Condition> visit(BIDimensionNotBetweenCondition condition) {
        return Optional.of(BaseRestrictions.notBetween(condition.getHeader().getProjection(), condition.getMinValue(), condition.getMaxValue()));
    }

    @Override
    public Optional<Condition> visit(BIDimensionBeyondAvgCondition condition) {
        // Average conditions need a value computed over the grouped result, so no per-row
        // condition is built. ShouldSinkConditionVisitor answers false for these, keeping the two
        // classes in step.
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionUnderAvgCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionCombinedCondition condition) {
        // Children are visited in order, and each one that gives a condition is kept. Under
        // ShouldSinkConditionVisitor's acceptance every child is a kind converted here, so none is
        // dropped; for example, an AND of In and Between gives and(in, between).
        List<Condition> conditions = new ArrayList<>();
        for (BICondition child : condition.getConditions()) {
            child.accept(this).ifPresent(conditions::add);
        }
        // A combination whose children all give nothing, including one with no children at all
        // (which ShouldSinkConditionVisitor still accepts), gives empty rather than an empty and
        // or or.
        if (conditions.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(condition.isAnd() ? BaseRestrictions.and(conditions) : BaseRestrictions.or(conditions));
    }

    @Override
    public Optional<Condition> visit(BIDimensionCompareCondition condition) {
        // The comparator is matched to a query Comparator constant by name, so every comparator
        // this condition can carry needs a Comparator constant of the same name.
        return Optional.of(BaseRestrictions.compare(condition.getHeader().getProjection(),
                Comparator.valueOf(condition.getComparator().name()), condition.getValue()));
    }

    @Override
    public Optional<Condition> visit(BIDimensionCompareTargetCondition condition) {
        // A comparison against a target needs the grouped value, so it gives empty even though it
        // is a dimension condition.
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionFormulaCondition condition) {
        // Formula conditions give empty; the formula is never read here.
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionInCondition condition) {
        // The value collection is passed on as the condition holds it, with no copy or check for
        // emptiness made here.
        return Optional.of(BaseRestrictions.in(condition.getHeader().getProjection(), condition.getValues()));
    }

    @Override
    public Optional<Condition> visit(BIDimensionNotInCondition condition) {
        return Optional.of(BaseRestrictions.notIn(condition.getHeader().getProjection(), condition.getValues()));
    }

    @Override
    public Optional<Condition> visit(BIDimensionNullCondition condition) {
        // The null checks and the true and false tests below apply to the projection itself, not
        // to a compared value.
        return Optional.of(BaseRestrictions.isNull(condition.getHeader().getProjection()));
    }

    @Override
    public Optional<Condition> visit(BIDimensionNotNullCondition condition) {
        return Optional.of(BaseRestrictions.isNotNull(condition.getHeader().getProjection()));
    }

    @Override
    public Optional<Condition> visit(BIDimensionTargetNullCondition condition) {
        // Null checks on a target value cannot be stated on the dimension projection, so they give
        // nothing.
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionTargetNotNullCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionTopCondition condition) {
        // Top and bottom N, with or without a target, rank over the whole grouped result, so all
        // four give empty.
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionBottomCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionTopTargetCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionBottomTargetCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BIDimensionTrueCondition condition) {
        return Optional.of(BaseRestrictions.isTrue(condition.getHeader().getProjection()));
    }

    @Override
    public Optional<Condition> visit(BIDimensionFalseCondition condition) {
        return Optional.of(BaseRestrictions.isFalse(condition.getHeader().getProjection()));
    }

    @Override
    public Optional<Condition> visit(BITargetBetweenCondition condition) {
        // Every target condition gives empty, combined ones included, whose children are not
        // visited. This matches ShouldSinkConditionVisitor's false for all target kinds, so
        // changing one class without the other would let an accepted condition be silently lost.
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BITargetNotBetweenCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BITargetCombinedCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BITargetCompareCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BITargetNullCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BITargetNotNullCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BITargetTopCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BITargetBottomCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BITargetTrueCondition condition) {
        return Optional.empty();
    }

    @Override
    public Optional<Condition> visit(BITargetFalseCondition condition) {
        return Optional.empty();
    }
}
