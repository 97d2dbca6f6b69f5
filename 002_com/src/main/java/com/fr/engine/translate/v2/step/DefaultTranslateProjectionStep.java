/*
 * Default projection step: the output alias is the projection's own alias, or its name when no
 * alias is set.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.fr.data.core.db.dialect.Dialect;

/**
 * 默认的转换项
 */
public class DefaultTranslateProjectionStep extends AbstractTranslateProjectionStep {

    public DefaultTranslateProjectionStep(BaseCriteria criteria, Dialect dialect) {
        super(criteria, dialect);
    }

    @Override
    public String getProjectionAlias(Projection projection) {
        String alias = projection.getAlias();
        // Only null falls back to the name; an empty alias is returned as is.
        if (alias == null) {
            return projection.getName();
        } else {
            return alias;
        }
    }

}
