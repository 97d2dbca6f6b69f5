/*
 * Turns a filter operator into a criteria step built only from its conditions. The previous-meta
 * flag is always true, which matches ETLCriteriaHandler's rule for a criteria without projections.
 * Formula conditions go to dsCriteriaBy and all others go to criteriaBy.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.impl.etl.handler.utils.ConditionUtils;

public class ETLFilterHandler implements ETLHandler {
    private ETLFilterOperator operator;

    public ETLFilterHandler(ETLFilterOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        BaseCriteria build = new BaseCriteriaBuilder().setConditions(operator.getConditions()).build();
        // Applies the same formula test as ETLCriteriaHandler, here to the operator's own
        // conditions.
        if (ConditionUtils.contiansFormulaCondtion(operator.getConditions()))
            return jobBuilder.dsCriteriaBy(operator.getName(), build, true);
        else
            return jobBuilder.criteriaBy(operator.getName(), build, true);
    }
}
