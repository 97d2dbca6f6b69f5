/*
 * Variant of the formula field visitor for conditions, rendering every date-part function in its
 * plain form.
 */
package com.solberix.spider.sparksql.translator;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.group.Group;
import com.fr.data.core.db.dialect.Dialect;

import java.util.List;

public class FormulaJooqConditionFieldVisitor extends FormulaJooqFieldVisitor {

    public FormulaJooqConditionFieldVisitor(String tableAlias, Dialect dialect, Entity entity, List<Group> groups) {
        super(tableAlias, dialect, entity, groups);
    }

    /**
     * Ignores groups and the groupBy flag and renders with no special processes, so DAY on t.d
     * stays day(t.d).
     */
    @Override
    protected String getDisFunctionName(SparkDisFunction function) {
        String accept = disaggregateProjection.accept(getFormulaVisitor());
        return function.getFormula(accept);
    }
}
