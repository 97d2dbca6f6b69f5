/*
 * Builds the chain SELECT, FROM, WHERE, GROUP BY, HAVING, ORDER BY, LIMIT over one criteria and
 * dialect, and returns its last step. Calling translate() on that step runs every earlier step
 * first. One projection step is shared by the WHERE, GROUP BY and ORDER BY steps, and HAVING
 * reuses the WHERE step's condition translation.
 */
package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.fr.data.core.db.dialect.Dialect;

import org.jooq.SelectLimitStep;
import org.jooq.SelectUnionStep;

/**
 * 生成jooq翻译链
 *
 */
public enum TranslateStepFactory {
    INSTANCE;

    /**
     * 生成sql的选择字段链
     * 使用责任链模式实现
     */
    public TranslateStep<SelectUnionStep, SelectLimitStep> getDefaultTranslateList(BaseCriteria criteria, Dialect dialect) {

        DefaultTranslateProjectionStep projectionStep = new DefaultTranslateProjectionStep(criteria, dialect);
        TranslateFromStep translateFromStep = new TranslateFromStep(criteria, dialect);
        ConditionTranslateStep conditionTranslateStep = new ConditionTranslateStep(criteria, dialect, projectionStep);
        HavingConditionTranslateStep havingConditionTranslateStep = new HavingConditionTranslateStep(criteria, dialect, conditionTranslateStep);
        LimitTranslateStep limitTranslateStep = new LimitTranslateStep(criteria, dialect);
        GroupTranslateStep groupTranslateStep = new GroupTranslateStep(criteria, dialect, projectionStep);
        OrderTranslateStep orderTranslateStep = new OrderTranslateStep(criteria, dialect, projectionStep);
        // Each step is linked to the one before it; the projection step gets no predecessor
        // because its translate() starts the query itself.
        translateFromStep.setPreStep(projectionStep);
        conditionTranslateStep.setPreStep(translateFromStep);
        groupTranslateStep.setPreStep(conditionTranslateStep);
        havingConditionTranslateStep.setPreStep(groupTranslateStep);
        orderTranslateStep.setPreStep(havingConditionTranslateStep);
        limitTranslateStep.setPreStep(orderTranslateStep);
        return limitTranslateStep;

    }
}
