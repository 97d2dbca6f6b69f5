/*
 * Walks a BI target tree and attaches conditions looked up by name. For a basic target it looks up
 * the target's name first and falls back to its projection's name. On a hit it rewrites the
 * projection through UpdateConditionProjectionVisitor and builds a new basic target. On a miss the
 * original instance is returned. Formula, table-calc and metric targets are always rebuilt: their
 * child targets are visited with this same visitor, and name, property, function and second flag
 * are copied. The conditions map is only read.
 */
package com.solberix.base.spider.multi.visitor;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class UpdateTargetConditionVisitor implements BITargetVisitor<BITarget> {
    /**
     * Keys are target or projection names; a key mapped to null is treated as absent because
     * lookups go through Optional.ofNullable.
     */
    private Map<String, Condition> conditions;

    public UpdateTargetConditionVisitor(Map<String, Condition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public BITarget visit(BIBasicTarget target) {
        // For a target named "sales" whose projection is named "amount", a map entry for "sales"
        // wins; only if none exists is "amount" tried, and with neither the target is returned
        // unchanged.
        Optional<Condition> condition = getCondition(target);
        Projection projection = target.getProjection();
        if (condition.isPresent()) {
            // Only an AggregateBasicFunctionProjection actually takes the condition; any other
            // projection comes back as the same object, although a new target is still built.
            Projection accept = projection.accept(new UpdateConditionProjectionVisitor(condition.get()));
            BIBasicTarget biBasicTarget = new BIBasicTarget(accept, target.getFunction(), target.getProperty());
            // The name is not a constructor argument, so it is copied afterwards to keep the
            // target findable by name.
            biBasicTarget.setName(target.getName());
            return biBasicTarget;
        }
        return target;
    }

    /**
     * The target's own name has priority over its projection's name.
     */
    private Optional<Condition> getCondition(BIBasicTarget target) {
        Optional<Condition> conditionFromTarget = getConditionFromTarget(target);
        if (conditionFromTarget.isPresent()) {
            return conditionFromTarget;
        }
        return getConditionFromProjection(target.getProjection());
    }

    /**
     * A null projection name skips the lookup, so the map is never queried with a null key.
     */
    private Optional<Condition> getConditionFromProjection(Projection projection) {
        if (Objects.nonNull(projection.getName())) {
            return Optional.ofNullable(conditions.get(projection.getName()));
        }
        return Optional.empty();
    }

    @NotNull
    private Optional<Condition> getConditionFromTarget(BITarget target) {
        if (Objects.nonNull(target.getName())) {
            return Optional.ofNullable(conditions.get(target.getName()));
        }
        return Optional.empty();
    }

    @Override
    public BITarget visit(BIFormulaTarget target) {
        // Each formula parameter is visited recursively with this visitor, so conditions reach
        // basic targets nested at any depth. The merge function never runs since keys are unique,
        // and a null visit result would make toMap throw.
        Map<String, BITarget> newPara = target.getParas().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().accept(this), (key, value) -> value));
        BIFormulaTarget biFormulaTarget = new BIFormulaTarget(target.getFormula(), newPara, target.getProperty());
        biFormulaTarget.setName(target.getName());
        return biFormulaTarget;
    }

    @Override
    public BITarget visit(BITableCalSingleTarget target) {
        // The gist target is visited before the wrapper is rebuilt, so its condition is attached
        // first.
        BITarget accept = target.getGistTarget().accept(this);
        BITableCalSingleTarget biTableCalSingleTarget = new BITableCalSingleTarget(accept, target.getFunction(), target.getProperty());
        biTableCalSingleTarget.setName(target.getName());
        // The second flag is not a constructor argument and must be copied explicitly.
        biTableCalSingleTarget.setSecond(target.isSecond());
        return biTableCalSingleTarget;
    }

    @Override
    public BITarget visit(BITableCalMultiTarget target) {
        // Both the gist and every entry of the target list are visited; the list keeps its order
        // through the sequential stream.
        BITableCalMultiTarget biTableCalMultiTarget = new BITableCalMultiTarget(target.getGistTarget().accept(this), target.getFunction());
        biTableCalMultiTarget.setTargetList(target.getTargetList().stream().map(value -> value.accept(this)).collect(Collectors.toList()));
        biTableCalMultiTarget.setSecond(target.isSecond());
        biTableCalMultiTarget.setName(target.getName());
        return biTableCalMultiTarget;
    }

    @Override
    public BITarget visit(BIMetricTarget target) {
        // The wrapped target is visited so a condition matching an inner basic target still
        // reaches it through the metric wrapper.
        BIMetricTarget biMetricTarget = new BIMetricTarget(target.getProperty(), target.getBiTarget().accept(this), target.getFunction());
        biMetricTarget.setName(target.getName());
        return biMetricTarget;
    }
}
