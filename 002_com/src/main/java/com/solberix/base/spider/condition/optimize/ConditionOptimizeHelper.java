/*
 * Simplifies a condition tree bottom-up. The children of a combined condition are simplified
 * first, the node is rebuilt from the survivors, and then the strategy chain runs on the rebuilt
 * node. Single conditions go straight to the chain. A child that a strategy turns into null is
 * removed from its parent, and a root turned into null gives the caller an empty Optional.
 */
package com.solberix.base.spider.condition.optimize;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class ConditionOptimizeHelper {

    /**
     * Each helper takes its own copy of the strategy list, in the supplier's registration order.
     */
    private List<ConditionOptimizeStrategy> strategyList = new ConditionOptimizeStrategySupplier().getStrategyList();


    public Optional<Condition> optimize(Condition condition) {
        if (condition == null) {
            return Optional.empty();
        }
        return condition.accept(conditionVisitor());
    }

    private ConditionVisitor<Optional<Condition>> conditionVisitor() {
        return new ConditionVisitor<Optional<Condition>>() {
            @Override
            public Optional<Condition> visit(CombinedCondition condition) {
                List<Condition> conditionList = condition.getConditions().stream()
                        .map(child -> child.accept(this))
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .collect(Collectors.toList());

                CombinedCondition newCondition = condition.isAnd()
                        ? BaseRestrictions.and(conditionList)
                        : BaseRestrictions.or(conditionList);
                return applyStrategy(newCondition);
            }

            @Override
            public Optional<Condition> visit(SingleCondition condition) {
                return applyStrategy(condition);
            }
        };
    }

    /**
     * Each strategy gets the previous one's output. Example: in AND(s, OR()), OR() first becomes
     * null, so AND is rebuilt over [s]. The single-element strategy then returns s, and the two
     * later strategies leave s alone because it is not combined.
     */
    private Optional<Condition> applyStrategy(Condition condition) {
        Condition currentCondition = condition;
        for (ConditionOptimizeStrategy strategy : strategyList) {
            currentCondition = strategy.optimize(currentCondition);
        }
        return Optional.ofNullable(currentCondition);
    }
}
