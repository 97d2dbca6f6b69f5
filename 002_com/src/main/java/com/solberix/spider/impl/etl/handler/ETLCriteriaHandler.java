/*
 * Turns a criteria operator into a criteria step on the builder. When the criteria has no
 * projections, the step is told to use the previous meta. Conditions that contain a formula go to
 * dsCriteriaBy and all others go to criteriaBy, both under the operator's name.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.impl.operator.ETLCriteriaOperator;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.impl.etl.handler.utils.ConditionUtils;

public class ETLCriteriaHandler implements ETLHandler {
    private ETLCriteriaOperator operator;

    public ETLCriteriaHandler(ETLCriteriaOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        BaseCriteria baseCriteria = operator.getBaseCriteria();
        // True for a null or empty projection list, for example a criteria with only conditions.
        boolean usePreviousMeta =  baseCriteria.getProjections() == null || baseCriteria.getProjections().size() == 0;
        if (ConditionUtils.contiansFormulaCondtion(baseCriteria.getConditions()))
            return jobBuilder.dsCriteriaBy(operator.getName(), baseCriteria,usePreviousMeta);
        else
            return jobBuilder.criteriaBy(operator.getName(), baseCriteria,usePreviousMeta);
    }
}
