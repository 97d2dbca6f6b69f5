/*
 * Accepts a cached criteria only when it equals the query, then changes nothing. The applied
 * criteria is the query itself and the model passes through unchanged, so the chain's final
 * equality check holds after a match.
 */
package com.solberix.direct.impl.executor.cache.strategy.rule;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.utils.CompareUtils;

public class EqualRule implements Rule {
    @Override
    public boolean match(BaseCriteria criteriaQuery, BaseCriteria criteriaLast) {
        return CompareUtils.isEqual(criteriaQuery, criteriaLast);
    }

    @Override
    public BaseCriteria getAppliedCriteria(BaseCriteria criteriaQuery, BaseCriteria criteriaLast) {
        return criteriaQuery;
    }

    @Override
    public DataModel getAppliedDataModel(BaseCriteria criteriaQuery, BaseCriteria criteriaLast, DataModel dataModel) {
        return dataModel;
    }


}
