/*
 * Walks a BITarget tree and attaches conditions by name. A basic target whose own name, or whose
 * projection's name, is a key in the map is rebuilt, and its projection passes through
 * UpdateConditionProjectionVisitor. Formula, table-calculation and metric targets are always
 * rebuilt: each child target is visited with accept(this), and the name and flags are copied. A
 * basic target with no match comes back as the same instance.
 */
package com.solberix.base.direct.multi.visitor;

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
     * Keys are target names or projection names. A single map serves both lookups.
     */
    private Map<String, Condition> conditions;

    public UpdateTargetConditionVisitor(Map<String, Condition> conditions) {
        this.conditions = conditions;
    }

    @Override
    public BITarget visit(BIBasicTarget target) {
        // The target's name is looked up first. The projection's name is used only if that lookup
        // finds nothing.
        Optional<Condition> condition = getCondition(target);
        Projection projection = target.getProjection();
        if (condition.isPresent()) {
            // The projection is rebuilt with the condition only if it is an aggregate basic
            // function projection; other kinds come back unchanged, but a new BIBasicTarget is
            // still built.
            Projection accept = projection.accept(new UpdateConditionProjectionVisitor(condition.get()));
            BIBasicTarget biBasicTarget = new BIBasicTarget(accept, target.getFunction(), target.getProperty());
            // The name is set separately after construction so the rebuilt target keeps its lookup
            // key.
            biBasicTarget.setName(target.getName());
            return biBasicTarget;
        }
        return target;
    }

    /**
     * For example, a target named "sales" with a projection named "amt" gets the "sales" condition
     * when both keys are present. It falls back to "amt" only when the target name is null or is
     * not a key.
     */
    private Optional<Condition> getCondition(BIBasicTarget target) {
        Optional<Condition> conditionFromTarget = getConditionFromTarget(target);
        if (conditionFromTarget.isPresent()) {
            return conditionFromTarget;
        }
        return getConditionFromProjection(target.getProjection());
    }

    private Optional<Condition> getConditionFromProjection(Projection projection) {
        // A projection without a name cannot match, so the result is empty. A name that is not a
        // key is also empty, because get returns null and ofNullable turns that into empty.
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
        // Every parameter target is visited, so conditions reach basic targets nested inside
        // formulas. Keys are unique, so the merge never runs.
        Map<String, BITarget> newPara = target.getParas().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey
                , entry -> entry.getValue().accept(this), (key, value) -> value));
        // The formula text and property are copied, and the name is restored below.
        BIFormulaTarget biFormulaTarget = new BIFormulaTarget(target.getFormula(), newPara, target.getProperty());
        biFormulaTarget.setName(target.getName());
        return biFormulaTarget;
    }

    @Override
    public BITarget visit(BITableCalSingleTarget target) {
        // The target the calculation is based on is visited, so a basic target there can pick up
        // its condition.
        BITarget accept = target.getGistTarget().accept(this);
        BITableCalSingleTarget biTableCalSingleTarget = new BITableCalSingleTarget(accept
                , target.getFunction(), target.getProperty());
        biTableCalSingleTarget.setName(target.getName());
        // The second flag is copied along with the name, so the rebuilt calculation behaves like
        // the original.
        biTableCalSingleTarget.setSecond(target.isSecond());
        return biTableCalSingleTarget;
    }

    @Override
    public BITarget visit(BITableCalMultiTarget target) {
        BITableCalMultiTarget biTableCalMultiTarget = new BITableCalMultiTarget(target.getGistTarget().accept(this), target.getFunction());
        // Each target in the list is visited in order, and the results are set as the new list.
        biTableCalMultiTarget.setTargetList((List) target.getTargetList().stream().map(value -> value.accept(this)).collect(Collectors.toList()));
        biTableCalMultiTarget.setSecond(target.isSecond());
        biTableCalMultiTarget.setName(target.getName());
        return biTableCalMultiTarget;
    }

    @Override
    public BITarget visit(BIMetricTarget target) {
        // The wrapped target is visited, and the property and function are kept.
        BIMetricTarget biMetricTarget = new BIMetricTarget(target.getProperty()
                , target.getBiTarget().accept(this), target.getFunction());
        biMetricTarget.setName(target.getName());
        return biMetricTarget;
    }
}
