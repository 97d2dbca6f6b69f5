/*
 * Accepts the criteria when every condition on the base criteria is supported, as opposed to the
 * BI conditions that BIConditionRule checks. Combined conditions are unpacked recursively. Each
 * single condition passes when PageProjectionRule supports the projection of its field condition.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.utils.EmptyUtils;

public class PageConditionRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        // No base conditions means nothing restricts this path, so the rule passes.
        if(EmptyUtils.isEmpty(biCriteria.getBaseCriteria().getConditions())){
            return true;
        }
        return biCriteria.getBaseCriteria().getConditions().stream().allMatch(this::isConditionSupport);

    }


    private Boolean isConditionSupport(Condition condition) {
        // A new PageProjectionRule is created for each top-level condition and is shared by all
        // the nested conditions visited under it.
        PageProjectionRule projectionRule = new PageProjectionRule();
        return condition.accept(new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition combinedCondition) {
                // The loop stops at the first unsupported child. Because it reuses this visitor,
                // combined conditions nested to any depth are checked, and an empty combined
                // condition passes.
                for (Condition perCondition : combinedCondition.getConditions()) {
                    if (!perCondition.accept(this)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public Boolean visit(SingleCondition singleCondition) {
                // The single condition passes its field condition to the lambda, and only that
                // field condition's projection decides support.
                return singleCondition.accept(fieldCondition -> {
                    Projection projection = fieldCondition.getProjection();
                    return projectionRule.isProjectionSupport(projection);
                });
            }
        });
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
