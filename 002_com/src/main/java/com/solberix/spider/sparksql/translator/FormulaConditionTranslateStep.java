/*
 * Gives the condition-translation step a Spark SQL condition visitor whose field rendering goes
 * through the formula-aware field visitor.
 */
package com.solberix.spider.sparksql.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.JooqConditionVisitor;
import com.fr.engine.criterion.visitor.JooqProjectionVisitor;
import com.fr.engine.translate.step.AbstractConditionTranslateStep;
import com.fr.engine.translate.step.AbstractTranslateProjectionStep;

public class FormulaConditionTranslateStep extends AbstractConditionTranslateStep {
    public FormulaConditionTranslateStep(BaseCriteria criteria, Dialect dialect, AbstractTranslateProjectionStep projectionStep) {
        super(criteria, dialect, projectionStep);
    }


    /**
     * Built from the entity alias, dialect, entity and the criteria's groups held by the base
     * step. Unlike the projection step it passes no special processes, and the subclass it creates
     * never wraps date-part functions in first(...).
     */
    private JooqProjectionVisitor getJooqConditionFieldVisitor(){
        return new FormulaJooqConditionFieldVisitor(entity.getAlias(),dialect,entity,criteria.getGroups());
    }

    @Override
    protected JooqConditionVisitor getConditionVisitor() {
        SparkSqlConditionVisitor sparkSqlConditionVisitor = new SparkSqlConditionVisitor();
        sparkSqlConditionVisitor.setVisitor(getJooqConditionFieldVisitor());
        return sparkSqlConditionVisitor;
    }
}
