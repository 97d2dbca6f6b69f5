/*
 * Last step of the chain: applies the criteria's limit, if any, as offset and row count, and
 * otherwise passes the ordered query through unchanged.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.limit.Limit;
import com.fr.data.core.db.dialect.Dialect;

import org.jooq.SelectForUpdateStep;
import org.jooq.SelectLimitStep;
import org.jooq.SelectUnionStep;

public class LimitTranslateStep extends AbstractTranslateStep<SelectUnionStep, SelectLimitStep> {

    public LimitTranslateStep(BaseCriteria criteria, Dialect dialect) {
        super(criteria, dialect);
    }

    @Override
    protected SelectUnionStep realTranslate(SelectLimitStep selectLimitStep) {
        return parseLimit(selectLimitStep);
    }

    private SelectForUpdateStep parseLimit(SelectLimitStep limitStep) {
        Limit limit = criteria.getLimit();
        // For example, offset 20 and limit 10 skip 20 rows and return at most 10; with no limit no
        // LIMIT clause is added.
        return limit != null ? limitStep.limit(limit.getOffset(), limit.getLimit()) : limitStep;
    }
}
