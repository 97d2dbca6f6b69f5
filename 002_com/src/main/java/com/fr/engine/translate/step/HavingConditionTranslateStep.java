/*
 * Adds HAVING after GROUP BY. Each having condition is translated with the WHERE step's
 * parseConditionByVisitor, so both clauses share one visitor setup and one way of resolving
 * fields. Translated conditions are joined with AND, and null translations are skipped.
 */
package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.fr.data.core.db.dialect.Dialect;

import java.util.List;

import org.jooq.SelectHavingConditionStep;
import org.jooq.SelectHavingStep;
import org.jooq.SelectOrderByStep;

public class HavingConditionTranslateStep extends AbstractTranslateStep<SelectOrderByStep, SelectHavingStep> {

    private AbstractConditionTranslateStep conditionTranslateStep;

    public HavingConditionTranslateStep(BaseCriteria criteria, Dialect dialect,
                                        AbstractConditionTranslateStep conditionTranslateStep) {
        super(criteria, dialect);
        this.conditionTranslateStep = conditionTranslateStep;
    }

    @Override
    protected SelectOrderByStep realTranslate(SelectHavingStep selectHavingStep) {
        return parseHaving(selectHavingStep);
    }

    private SelectOrderByStep parseHaving(SelectHavingStep step) {
        List<Condition> conditions = criteria.getHavingConditions();
        // having() is called with no arguments even when there are no conditions, which gives an
        // empty condition chain for the loop to extend.
        SelectHavingConditionStep selectHavingConditionStep = step.having();
        if (conditions != null && !conditions.isEmpty()) {
            for (Condition condition : conditions) {
                org.jooq.Condition condition1 = conditionTranslateStep.parseConditionByVisitor(condition);
                if (condition1 != null) {
                    selectHavingConditionStep = selectHavingConditionStep.and(condition1);

                }
            }
        }
        // The having-condition step is returned as the ORDER BY entry point, since its jOOQ type
        // extends SelectOrderByStep.
        return selectHavingConditionStep;
    }
}
