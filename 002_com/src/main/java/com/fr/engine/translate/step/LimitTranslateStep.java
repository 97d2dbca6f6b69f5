package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.limit.Limit;
import com.fr.data.core.db.dialect.Dialect;

import org.jooq.SelectForUpdateStep;
import org.jooq.SelectLimitStep;
import org.jooq.SelectUnionStep;

/**
 * 解析limit
 *
 */
public class LimitTranslateStep extends AbstractTranslateStep<SelectUnionStep, SelectLimitStep> {

    public LimitTranslateStep(BaseCriteria criteria, Dialect dialect) {
        super(criteria, dialect);
    }

    @Override
    protected SelectUnionStep realTranslate(SelectLimitStep t) {

        SelectLimitStep selectLimitStep = t;
        return parseLimit(selectLimitStep);
    }

    /**
     * Without a limit the query stays unbounded. Otherwise offset and row count go to jOOQ's
     * limit(offset, numberOfRows) in that order; a zero offset is left out, as Spark SQL has no OFFSET.
     */
    private SelectForUpdateStep parseLimit(SelectLimitStep step) {
        Limit limit = criteria.getLimit();
        if (limit != null && limit.getOffset() == 0) {
            return step.limit(limit.getLimit());
        } else if (limit != null) {
            return step.limit(limit.getOffset(), limit.getLimit());
        } else {
            return step;
        }
    }
}
