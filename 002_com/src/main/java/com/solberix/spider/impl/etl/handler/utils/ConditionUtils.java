/*
 * Reports whether any condition, searched recursively through combined conditions, is a field
 * condition whose projection is a disaggregate formula.
 */
package com.solberix.spider.impl.etl.handler.utils;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.spider.utils.VisitorUtils;

import java.util.List;

public class ConditionUtils {
    /**
     * A null or empty list gives false; the first matching condition ends the scan.
     */
    public static boolean contiansFormulaCondtion(List<Condition> conditionList) {
        if (conditionList == null) {
            return false;
        }
        for (Condition condition : conditionList) {
            if (contiansFormulaCondtion(condition)) {
                return true;
            }
        }
        return false;
    }

    public static boolean contiansFormulaCondtion(Condition condition) {
        if (condition == null) {
            return false;
        }
        // Combined conditions are searched; a leaf counts when its projection is a formula
        if (condition instanceof CombinedCondition) {
            for (Condition subCondition : ((CombinedCondition) condition).getConditions()) {
                if (contiansFormulaCondtion(subCondition)) {
                    return true;
                }
            }
        }
        // A combined condition with no matching child falls through to here and gives false unless
        // it is also a FieldCondition.
        return condition instanceof FieldCondition && VisitorUtils.isDisaggregateFormulaProjection(((FieldCondition) condition).getProjection());
    }
}
