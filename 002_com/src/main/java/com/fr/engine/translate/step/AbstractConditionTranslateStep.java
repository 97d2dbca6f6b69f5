/*
 * Turns the criteria's WHERE conditions into jOOQ conditions and appends them to a select that
 * already has its FROM clause. A fresh JooqConditionVisitor is built for each condition and set up
 * with the dialect, the entity and its alias. Fields inside conditions are resolved through the
 * shared projection step's field visitor. parseConditionByVisitor is public, and the HAVING step
 * reuses it for its own conditions.
 */
package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.JooqConditionVisitor;
import com.fr.engine.criterion.visitor.JooqProjectionVisitor;

import java.util.List;

import org.jooq.SelectConditionStep;
import org.jooq.SelectJoinStep;

public class AbstractConditionTranslateStep extends AbstractTranslateStep<SelectConditionStep, SelectJoinStep> {

    private AbstractTranslateProjectionStep projectionStep;

    public AbstractConditionTranslateStep(BaseCriteria criteria, Dialect dialect, AbstractTranslateProjectionStep projectionStep) {
        super(criteria, dialect);
        this.projectionStep = projectionStep;
    }

    @Override
    public SelectConditionStep realTranslate(SelectJoinStep t) {
        return parseWhereCondition(t);
    }

    private SelectConditionStep parseWhereCondition(SelectJoinStep selectJoinStep) {
        // where() with no arguments starts an empty condition chain, so with no conditions the
        // step carries no filter; the loop extends the chain with AND.
        SelectConditionStep selectConditionStep = selectJoinStep.where();
        List<com.solberix.api.criterion.condition.Condition> conditions = criteria.getConditions();
        if (conditions != null && !conditions.isEmpty()) {
            for (com.solberix.api.criterion.condition.Condition condition : conditions) {
                org.jooq.Condition condition1 = parseConditionByVisitor(condition);
                // A visitor may return null for a condition; such a condition is skipped and adds
                // nothing to the clause.
                if (condition1 != null) {
                    selectConditionStep = selectConditionStep.and(condition1);
                }
            }
        }
        return selectConditionStep;
    }

    public org.jooq.Condition parseConditionByVisitor(com.solberix.api.criterion.condition.Condition condition) {
        // A new visitor is built and set up on every call, so no dialect, alias or entity state
        // carries over from one condition to the next.
        JooqConditionVisitor conditionVisitor = getConditionVisitor();
        conditionVisitor.setDialect(dialect);
        conditionVisitor.setTableAlias(entity.getAlias());
        conditionVisitor.setEntry(entity);
        return condition.accept(conditionVisitor);
    }


    protected JooqConditionVisitor getConditionVisitor() {
        JooqConditionVisitor jooqConditionVisitor = new JooqConditionVisitor();
        jooqConditionVisitor.setVisitor(getJooqConditionFieldVisitor());
        return jooqConditionVisitor;
    }

    private JooqProjectionVisitor getJooqConditionFieldVisitor() {
        return projectionStep.getJooqFieldVisitor(entity.getAlias());
    }
}
