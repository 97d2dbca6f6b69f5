/*
 * Sets the aggregate flag on formula targets. A target counts as aggregate if its own formula has
 * an aggregate function over its base ids. It also counts when its formula has no fixed function
 * and any base target it names, resolved among the targets given to the constructor, is aggregate.
 * Results are memoized per id in isCheckedMap, so a base target shared by several targets, or
 * already reached by recursion, is evaluated once. Every id passed to checkAggregateTarget must
 * have been registered by the constructor, because isChecked unboxes the stored Boolean.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.impl.function.FixedFunctionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AggregateDirectFieldCheck {

    /**
     * Resolves base target ids to targets. Ids not found here are skipped, so they never make a
     * target aggregate.
     */
    private Map<String, FormulaTarget> directTargetMap = new HashMap<>();
    /**
     * 已经check的targetId
     */
    private Map<String, Boolean> isCheckedMap = new HashMap<>();

    /**
     * Registers every target as unchecked. With duplicate ids, the later target replaces the
     * earlier one in both maps.
     */
    public AggregateDirectFieldCheck(List<FormulaTarget> directTargets) {
        for (FormulaTarget directTarget : directTargets) {
            directTargetMap.put(directTarget.getId(), directTarget);
            isCheckedMap.put(directTarget.getId(), false);
        }
    }

    public void checkAggregateTarget(List<FormulaTarget> directTargets) {
        for (FormulaTarget directTarget : directTargets) {
            String id = directTarget.getId();
            if (!isChecked(id)) {
                String formula = directTarget.getFormula();
                List<String> baseTargetIds = directTarget.getBaseTargetIds();
                boolean isAggregate = FineTargetHelper.hasAggregateFunction(formula, baseTargetIds);
                // A formula with a fixed function keeps only its own result and does not inherit
                // aggregation from its base targets. The recursive path below applies the same
                // exclusion.
                if (!FixedFunctionManager.hasFixedFunction(formula) && !isAggregate) {
                    // Reached only when the formula is neither aggregate itself nor fixed, so the
                    // result then depends on the base targets.
                    List<FormulaTarget> baseTargets = getTargetsByIds(baseTargetIds);
                    isAggregate = checkBaseTargets(baseTargets);
                }
                directTarget.setAggregate(isAggregate);
                // Set after setAggregate, so later lookups through isAggregate read the stored
                // flag instead of recomputing it.
                checked(id);
            }
        }
    }

    /**
     * anyMatch stops at the first aggregate base target. Any remaining ones are left unchecked
     * until the outer loop reaches them. An empty list yields false.
     */
    private boolean checkBaseTargets(List<FormulaTarget> directTargets) {
        return directTargets.stream().anyMatch(this::isAggregate);
    }

    private boolean isAggregate(FormulaTarget directTarget) {
        String id = directTarget.getId();
        if (!isChecked(id)) {
            String formula = directTarget.getFormula();
            List<String> baseTargetIds = directTarget.getBaseTargetIds();
            boolean isAggregate = FineTargetHelper.hasAggregateFunction(formula, baseTargetIds);
            if (!FixedFunctionManager.hasFixedFunction(formula) && !isAggregate) {
                List<FormulaTarget> baseTargets = getTargetsByIds(baseTargetIds);
                isAggregate = checkBaseTargets(baseTargets);
            }
            directTarget.setAggregate(isAggregate);
            checked(id);
            return isAggregate;
        } else {
            // Already checked, so the flag written by setAggregate is reused.
            return directTarget.isAggregate();
        }
    }

    private List<FormulaTarget> getTargetsByIds(List<String> ids) {
        List<FormulaTarget> directTargets = new ArrayList<>();
        for (String id : ids) {
            FormulaTarget directTarget = directTargetMap.get(id);
            if (directTarget != null) {
                directTargets.add(directTarget);
            }
        }
        return directTargets;
    }

    private void checked(String id) {
        isCheckedMap.put(id, true);
    }

    /**
     * Get returns null for an unregistered id, so unboxing it throws.
     */
    private boolean isChecked(String id) {
        return isCheckedMap.get(id);
    }
}
