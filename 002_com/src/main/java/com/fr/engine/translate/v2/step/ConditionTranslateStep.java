/*
 * A where-clause step with no behavior beyond its base; the factory builds it with the shared
 * projection step.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.fr.data.core.db.dialect.Dialect;

public class ConditionTranslateStep extends AbstractConditionTranslateStep {

    public ConditionTranslateStep(BaseCriteria criteria, Dialect dialect, AbstractTranslateProjectionStep projectionStep) {
        super(criteria, dialect, projectionStep);

    }
}
