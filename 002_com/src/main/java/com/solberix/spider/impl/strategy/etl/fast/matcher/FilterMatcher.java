/*
 * Matches ETL operators whose type is FILTER and whose class is ETLFilterOperator;
 * SimpleFilterMatcher relies on this before it casts.
 */
package com.solberix.spider.impl.strategy.etl.fast.matcher;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.utils.CompareUtils;

public class FilterMatcher implements ETLOperatorMatcher {
    @Override
    public boolean isMatch(ETLOperator etlOperator) {
        // The null test comes first so that getETLType is never called on null.
        return etlOperator != null
                && CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.FILTER)
                && etlOperator instanceof ETLFilterOperator;
    }
}
