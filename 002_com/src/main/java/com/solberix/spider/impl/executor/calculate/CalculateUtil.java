/*
 * Decides whether a condition involves a projection that the given checker calls calculated,
 * walking combined conditions recursively.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.impl.criterion.condition.CombinedCondition;

class CalculateUtil {

    public static boolean isCalculateCondition(Condition condition, CalculateProjectionChecker checker) {
        return (boolean) condition.accept(new ConditionVisitor<Boolean>() {

            @Override
            public Boolean visit(CombinedCondition condition) {
                // Any matching child makes the whole combined condition count, and checking stops
                // at the first match. A combined condition with no children gives false, and
                // nested combined conditions recurse through this same visitor.
                for (Condition c : condition.getConditions()) {
                    boolean is = (boolean) c.accept(this);
                    if (is) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                return (boolean) condition.accept((SingleConditionVisitor) innerCondition -> checker.isCalculateProjection(innerCondition.getProjection()));
            }
        });
    }
}
