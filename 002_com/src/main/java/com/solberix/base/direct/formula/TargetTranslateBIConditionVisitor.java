/*
 * Rewrites a BI condition tree so that every BITarget it references is replaced by the target that
 * targetMap maps it to, and leaves the rest as it was. Each visit method does one of two things.
 * For some kinds it returns the incoming condition itself. For the others it builds a fresh
 * condition of the same class from the old one's getters, with the target swapped through
 * targetMap. Combined conditions call accept(this) on each child, so the same visitor and map
 * translate nested conditions at any depth. No visit method calls a setter on its input, and the
 * map is only read through get.
 */
package com.solberix.base.direct.formula;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bitargets.BITarget;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TargetTranslateBIConditionVisitor implements BIConditionVisitor<BICondition> {
    /**
     * Maps each old target to the one that replaces it, using BITarget's equals and hashCode for
     * lookup. A target with no entry comes back from Map.get as null, and that null is passed on
     * to the new condition.
     */
    private Map<BITarget, BITarget> targetMap;

    /**
     * Stored by reference, not copied, so entries added to the map after construction still affect
     * later visits.
     */
    public TargetTranslateBIConditionVisitor(Map<BITarget, BITarget> targetMap) {
        this.targetMap = targetMap;
    }

    @Override
    public BICondition visit(BIDimensionBetweenCondition condition) {
        // No target is looked up for this kind, so the original object ends up shared between the
        // source tree and the result.
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionNotBetweenCondition condition) {
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionBeyondAvgCondition condition) {
        // Only the target passes through targetMap; the header and the isClose flag are carried
        // over unchanged.
        return new BIDimensionBeyondAvgCondition(condition.getHeader(), targetMap.get(condition.getTarget()),
                                                 condition.isClose());
    }

    @Override
    public BICondition visit(BIDimensionUnderAvgCondition condition) {
        return new BIDimensionUnderAvgCondition(condition.getHeader(), targetMap.get(condition.getTarget()),
                                                condition.isClose());
    }

    @Override
    public BICondition visit(BIDimensionCombinedCondition condition) {
        // Children are translated depth-first through accept(this) and collected in encounter
        // order, so the rebuilt list keeps the original child order; an empty child list yields a
        // combined condition with no children.
        List<BICondition> collect = condition.getConditions().stream()
                .map(biCondition -> biCondition.accept(this))
                .collect(Collectors.toList());
        // The combined condition's own header and operator are not looked up in targetMap and are
        // copied unchanged.
        return new BIDimensionCombinedCondition(condition.getHeader(), collect, condition.getOperator());
    }

    @Override
    public BICondition visit(BIDimensionCompareCondition condition) {
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionCompareTargetCondition condition) {
        // Comparator and value are copied; only getTarget() is remapped.
        return new BIDimensionCompareTargetCondition(condition.getHeader(), targetMap.get(condition.getTarget()),
                                                     condition.getComparator(),
                                                     condition.getValue());
    }

    @Override
    public BICondition visit(BIDimensionFormulaCondition condition) {
        Map<String, BITarget> paras = condition.getParas();
        // The formula text is kept and only parameter values are remapped. A parameter whose
        // target is missing from targetMap maps to null, which is kept as such.
        Map<String, BITarget> collect = new HashMap<>();
        // Keys stay the same, so the formula text still refers to valid parameter names after
        // translation; for example paras {a→t1} with targetMap {t1→t2} becomes {a→t2}.
        paras.forEach((key, target) -> collect.put(key, targetMap.get(target)));
        return new BIDimensionFormulaCondition(condition.getHeader(), condition.getFormula(), collect);
    }

    @Override
    public BICondition visit(BIDimensionInCondition condition) {
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionNotInCondition condition) {
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionNullCondition condition) {
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionNotNullCondition condition) {
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionTargetNullCondition condition) {
        // The header is kept and the tested target is replaced by its mapped counterpart; the
        // not-null variant below follows the same pattern.
        return new BIDimensionTargetNullCondition(condition.getHeader(), targetMap.get(condition.getTarget()));
    }

    @Override
    public BICondition visit(BIDimensionTargetNotNullCondition condition) {
        return new BIDimensionTargetNotNullCondition(condition.getHeader(), targetMap.get(condition.getTarget()));
    }

    @Override
    public BICondition visit(BIDimensionTopCondition condition) {
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionBottomCondition condition) {
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionTopTargetCondition condition) {
        // N is copied unchanged, so a condition with N = 5 on target t1 becomes one with N = 5 on
        // targetMap.get(t1).
        return new BIDimensionTopTargetCondition(condition.getHeader(), targetMap.get(condition.getTarget()),
                                                 condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionBottomTargetCondition condition) {
        return new BIDimensionBottomTargetCondition(condition.getHeader(), targetMap.get(condition.getTarget()),
                                                    condition.getN());
    }

    @Override
    public BICondition visit(BITargetBetweenCondition condition) {
        // For target-side conditions the header is itself a BITarget, so the header is what goes
        // through targetMap; the min and max bounds are copied.
        return new BITargetBetweenCondition(targetMap.get(condition.getHeader()), condition.getMinValue(),
                                            condition.getMaxValue());
    }

    @Override
    public BICondition visit(BITargetNotBetweenCondition condition) {
        return new BITargetNotBetweenCondition(targetMap.get(condition.getHeader()), condition.getMinValue(),
                                               condition.getMaxValue());

    }

    @Override
    public BICondition visit(BITargetCombinedCondition condition) {
        List<BICondition> collect = condition.getConditions().stream()
                .map(biCondition -> biCondition.accept(this))
                .collect(Collectors.toList());
        // Unlike the dimension combined case, the header here is a target and is remapped as well,
        // alongside each child translated through this visitor.
        return new BITargetCombinedCondition(targetMap.get(condition.getHeader()), collect, condition.getOperator());
    }

    @Override
    public BICondition visit(BITargetCompareCondition condition) {
        return new BITargetCompareCondition(targetMap.get(condition.getHeader()), condition.getComparator(),
                                            condition.getValue());
    }

    @Override
    public BICondition visit(BITargetNullCondition condition) {
        return new BITargetNullCondition(targetMap.get(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetNotNullCondition condition) {
        return new BITargetNotNullCondition(targetMap.get(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetTopCondition condition) {
        // N is copied; only the header target is remapped.
        return new BITargetTopCondition(targetMap.get(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BITargetBottomCondition condition) {
        return new BITargetBottomCondition(targetMap.get(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionTrueCondition condition) {
        // True and false dimension conditions come back as the same instances.
        return condition;
    }

    @Override
    public BICondition visit(BIDimensionFalseCondition condition) {
        return condition;
    }

    @Override
    public BICondition visit(BITargetFalseCondition condition) {
        // Unlike their dimension counterparts, target true and false conditions are rebuilt,
        // because their header is a target to remap.
        return new BITargetFalseCondition(targetMap.get(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetTrueCondition condition) {
        return new BITargetTrueCondition(targetMap.get(condition.getHeader()));
    }
}
