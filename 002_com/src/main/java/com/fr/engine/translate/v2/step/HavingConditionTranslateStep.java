/*
 * Adds HAVING after grouping. Each having condition is translated by the where step's
 * parseConditionByVisitor, so it gets the same dialect, entity alias and field visitor as WHERE
 * conditions. The translated conditions are chained with AND.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.fr.data.core.db.dialect.Dialect;

import java.util.List;

import org.jooq.SelectHavingConditionStep;
import org.jooq.SelectHavingStep;
import org.jooq.SelectOrderByStep;

public class HavingConditionTranslateStep extends AbstractTranslateStep<SelectOrderByStep, SelectHavingStep> {
    private AbstractConditionTranslateStep conditionTranslateStep;

    public HavingConditionTranslateStep(BaseCriteria criteria, Dialect dialect, AbstractConditionTranslateStep conditionTranslateStep) {
        super(criteria, dialect);
        this.conditionTranslateStep = conditionTranslateStep;
    }

    @Override
    protected SelectOrderByStep realTranslate(SelectHavingStep selectHavingStep) {
        return parseHaving(selectHavingStep);
    }

    private SelectOrderByStep parseHaving(SelectHavingStep selectHavingStep) {
        List<Condition> havingConditions = criteria.getHavingConditions();

        // Starts from an empty having() so each condition can be appended with and(); with no
        // conditions nothing is added.
        SelectHavingConditionStep havingConditionStep = selectHavingStep.having();
        if (havingConditions != null && !havingConditions.isEmpty()) {
            for (Condition havingCondition : havingConditions) {
                org.jooq.Condition jooqCondition = this.conditionTranslateStep.parseConditionByVisitor(havingCondition);
                // Conditions the visitor maps to null are left out.
                if (jooqCondition != null) {
                    havingConditionStep = havingConditionStep.and(jooqCondition);
                }
            }

        }
        return havingConditionStep;
    }

}
