/*
 * Wires the default chain for a criteria and dialect and returns its last step. The order is
 * select list, FROM, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT. Calling translate on the returned
 * step recurses back to the projection step, and the query is then built forward. The where, group
 * and order steps share one projection step, and having reuses the where step's condition
 * translation.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.step.TranslateStep;

import org.jooq.SelectLimitStep;
import org.jooq.SelectUnionStep;

public enum TranslateStepFactory {
    /**
     * 实例
     */
    INSTANCE;

    public TranslateStep<SelectUnionStep, SelectLimitStep> getDefaultTranslateList(BaseCriteria criteria, Dialect dialect) {
        AbstractTranslateProjectionStep projectionStep = new DefaultTranslateProjectionStep(criteria, dialect);
        TranslateFromStep fromStep = new TranslateFromStep(criteria, dialect);
        AbstractConditionTranslateStep conditionTranslateStep = new ConditionTranslateStep(criteria, dialect, projectionStep);
        HavingConditionTranslateStep havingConditionTranslateStep = new HavingConditionTranslateStep(criteria, dialect, conditionTranslateStep);
        LimitTranslateStep limitTranslateStep = new LimitTranslateStep(criteria, dialect);
        GroupTranslateStep groupTranslateStep = new GroupTranslateStep(criteria, dialect, projectionStep);
        OrderTranslateStep orderTranslateStep = new OrderTranslateStep(criteria, dialect, projectionStep);

        // Each link points back to the preceding step; a step left unlinked fails when its
        // translate runs.
        fromStep.setPreStep(projectionStep);
        conditionTranslateStep.setPreStep(fromStep);
        groupTranslateStep.setPreStep(conditionTranslateStep);
        havingConditionTranslateStep.setPreStep(groupTranslateStep);
        orderTranslateStep.setPreStep(havingConditionTranslateStep);
        limitTranslateStep.setPreStep(orderTranslateStep);

        return limitTranslateStep;
    }

}
