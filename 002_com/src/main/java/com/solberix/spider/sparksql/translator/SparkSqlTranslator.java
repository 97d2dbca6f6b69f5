/*
 * Turns criteria into a Spark SQL string by building a chain of translate steps and asking the
 * last one for the finished select. Steps are linked through setPreStep in the order projection,
 * from, condition, group, having, order, limit, and only the limit step is returned. The condition
 * step is given the projection step and the having step is given the condition step. The group and
 * order steps share one group projection step.
 */
package com.solberix.spider.sparksql.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.exception.EngineException;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.SqlTranslator;
import com.fr.engine.translate.step.AbstractTranslateProjectionStep;
import com.fr.engine.translate.step.GroupTranslateStep;
import com.fr.engine.translate.step.HavingConditionTranslateStep;
import com.fr.engine.translate.step.LimitTranslateStep;
import com.fr.engine.translate.step.OrderTranslateStep;
import com.fr.engine.translate.step.TranslateFromStep;
import com.fr.engine.translate.step.TranslateStep;

import org.jooq.SelectLimitStep;
import org.jooq.SelectUnionStep;

public class SparkSqlTranslator implements SqlTranslator {
    @Override
    public String translate(BaseCriteria criteria, Dialect dialect) {
        TranslateStep<SelectUnionStep, SelectLimitStep> formulaTranslateList
                = getFormulaTranslateList(criteria, dialect);
        SelectUnionStep sql = formulaTranslateList.translate();
        // A null select means no SQL was produced; this is reported as an EngineException rather
        // than returned.
        if (sql != null) {
            return sql.toString();
        }
        throw new EngineException("sql is null!");
    }

    private TranslateStep<SelectUnionStep, SelectLimitStep> getFormulaTranslateList(BaseCriteria criteria, Dialect dialect) {
        AbstractTranslateProjectionStep projectionStep = new FormulaTranslateProjectionStep(criteria, dialect);
        FormulaConditionTranslateStep conditionTranslateStep = new FormulaConditionTranslateStep(criteria, dialect, projectionStep);
        GroupFormulaTranslateProjectionStep groupProjectionStep = new GroupFormulaTranslateProjectionStep(criteria, dialect);
        TranslateFromStep fromStep = new TranslateFromStep(criteria, dialect);
        HavingConditionTranslateStep havingConditionTranslateStep = new HavingConditionTranslateStep(criteria, dialect, conditionTranslateStep);
        LimitTranslateStep limitTranslateStep = new LimitTranslateStep(criteria, dialect);
        GroupTranslateStep groupTranslateStep = new GroupTranslateStep(criteria, dialect, groupProjectionStep);
        OrderTranslateStep orderTranslateStep = new OrderTranslateStep(criteria, dialect, groupProjectionStep);
        // Each setPreStep names the step that comes before; the chain must end at the limit step,
        // because that is the only step returned and translated.
        fromStep.setPreStep(projectionStep);
        conditionTranslateStep.setPreStep(fromStep);
        groupTranslateStep.setPreStep(conditionTranslateStep);
        havingConditionTranslateStep.setPreStep(groupTranslateStep);
        orderTranslateStep.setPreStep(havingConditionTranslateStep);
        limitTranslateStep.setPreStep(orderTranslateStep);
        return limitTranslateStep;
    }


}
