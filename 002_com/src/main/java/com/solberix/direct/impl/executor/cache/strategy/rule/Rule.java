/*
 * One step of a strategy chain: checks a query against the criteria left by the previous step,
 * rewrites that criteria and reshapes the model to match.
 */
package com.solberix.direct.impl.executor.cache.strategy.rule;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;

public interface Rule {
    boolean match(BaseCriteria criteriaQuery, BaseCriteria criteriaLast);

    BaseCriteria getAppliedCriteria(BaseCriteria criteriaQuery, BaseCriteria criteriaLast);

    DataModel getAppliedDataModel(BaseCriteria criteriaQuery, BaseCriteria criteriaLast, DataModel dataModel);
}
