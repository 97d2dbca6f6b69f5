/*
 * Concrete WHERE step with no logic of its own; it only passes the criteria, dialect and shared
 * projection step to its parent.
 */
package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.fr.data.core.db.dialect.Dialect;

/**
 * 解析where
 *
 */
public class ConditionTranslateStep extends AbstractConditionTranslateStep {


    public ConditionTranslateStep(BaseCriteria criteria, Dialect dialect,
                                  AbstractTranslateProjectionStep projectionStep) {
        super(criteria, dialect,projectionStep);
    }
}
