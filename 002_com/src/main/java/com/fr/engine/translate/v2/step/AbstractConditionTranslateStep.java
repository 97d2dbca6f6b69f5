/*
 * Builds the WHERE clause: it takes the join step from the preceding step, turns each criteria
 * condition into a jOOQ condition through a visitor and chains them with AND. Columns inside
 * conditions are resolved by a field visitor from the shared projection step, bound to the entity
 * alias, so conditions name columns the same way the select list does.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.ExtendJooqProjectionVisitor;
import com.fr.engine.translate.v2.NewJooqConditionVisitor;

import java.util.List;

import org.jooq.Condition;
import org.jooq.SelectConditionStep;
import org.jooq.SelectJoinStep;

public class AbstractConditionTranslateStep extends AbstractTranslateStep<SelectConditionStep, SelectJoinStep> {

    /**
     * Shared with the group and order steps; it supplies the field visitor used inside conditions.
     */
    private AbstractTranslateProjectionStep projectionStep;

    public AbstractConditionTranslateStep(BaseCriteria criteria, Dialect dialect, AbstractTranslateProjectionStep projectionStep) {
        super(criteria, dialect);
        this.projectionStep = projectionStep;

    }

    public SelectConditionStep realTranslate(SelectJoinStep selectJoinStep) {
        return parseWhereCondition(selectJoinStep);
    }

    private SelectConditionStep parseWhereCondition(SelectJoinStep joinStep) {
        // Starts from an empty where() so each condition can be appended with and(); with no
        // conditions no predicate is added.
        SelectConditionStep conditionStep = joinStep.where();
        List<com.solberix.api.criterion.condition.Condition> conditions = criteria.getConditions();
        if (conditions != null && !conditions.isEmpty()) {
            for (com.solberix.api.criterion.condition.Condition condition : conditions) {
                Condition jooqCondition = parseConditionByVisitor(condition);
                // A condition the visitor maps to null is skipped rather than ANDed.
                if (jooqCondition != null) {
                    conditionStep = conditionStep.and(jooqCondition);
                }
            }
        }
        return conditionStep;
    }

    /**
     * Public so the having step translates its conditions the same way. Each call builds a fresh
     * visitor and sets the dialect, entity alias and entity on it before the condition accepts it.
     */
    public Condition parseConditionByVisitor(com.solberix.api.criterion.condition.Condition condition) {
        NewJooqConditionVisitor conditionVisitor = getConditionVisitor();
        conditionVisitor.setDialect(dialect);
        conditionVisitor.setTableAlias(entity.getAlias());
        conditionVisitor.setEntry(entity);

        return condition.accept(conditionVisitor);
    }

    protected NewJooqConditionVisitor getConditionVisitor() {
        NewJooqConditionVisitor jooqConditionVisitor = new NewJooqConditionVisitor();
        jooqConditionVisitor.setVisitor(getJooqConditionFieldVisitor());
        return jooqConditionVisitor;
    }

    private ExtendJooqProjectionVisitor getJooqConditionFieldVisitor() {
        return this.projectionStep.getJooqFieldVisitor(entity.getAlias());
    }
}
